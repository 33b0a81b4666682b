/*
 * Shows a paged feed in a list and loads more pages as the user scrolls. Display loads and parses
 * the first page and publishes its paging URLs, image sizes and adapter through static fields. It
 * also records start settings in the settings table, builds a LazyAdapter and an optional sort
 * adapter, and registers this object as the list's scroll listener. onScroll calls resetData when
 * the top or end is reached. resetData downloads the previous or next page through the
 * RSSProgressBar, splices its items into globalList (also handed to the adapter) and raises the
 * adapter's count. onPause and onResume are forwarded to that progress bar.
 */
package master;

import adapter.CategoryListViewAdapter;
import adapter.LazyAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import asist.Convert;
import asist.Directory;
import asist.Is;
import asist.Logs;
import asist.Method;
import asist.Misc;
import asist.RSSPaths;
import asist.Screen;
import asist.Static;

import async.AsyncDocLoader;
import async.CallbackDoc;
import async.CallbackHashMap;
import async.RSSProgressBar;

import cache.Cache;
import cache.Delete;
import cache.Downloader;
import cache.SoftRef;

import cinema.santabanta.com.RSSNode;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import drawer.MenuTop;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

import parser.RSS5;

import sqllite.SettingsTable;

public class Content implements AbsListView.OnScrollListener
{
	private ProgressDialog progDailog;
	private Context mContext;
	private Activity activity;
	public static LazyAdapter adapter;
	private CategoryListViewAdapter adapter_sort;
	private ListView listview_content;
	private ListView listview_sort;
	/**
	 * Next and Back hold the paging URLs from the last parsed page. The string "null" means there
	 * is no such page, and every check compares against it.
	 */
	public static String Next = "";
	public static String Back = "";
	public static String Class = "";
	private static String Name = "";
	/**
	 * Item image size read from the feed and also copied into Static.Thumbs.
	 */
	public static int imgWidth = 0;
	public static int imgHeight = 0;
	private static int Cols = 0;
	private TextView screen_title;
	private LinearLayout linear_backcat;
	private ArrayList<HashMap<Object, Object>> globalList;
	private ArrayList<HashMap<Object, Object>> order;
	private RSSProgressBar rpb;
	private Method method;
	private MenuTop menuTop;
	private AdView adView;
	private int progressBarFrameID = 0;
	private int progressBarTwoID = 0;
	/**
	 * Starts at 12 and is replaced by the feed's Maxlength on each successful Display.
	 */
	public static int maxlengeth = 12;
	/**
	 * Set to the first page's item count in Display and passed to LazyAdapter.
	 */
	public static int maxcount = 0;
	/**
	 * Item count of the most recently loaded page; resetData adds it to the adapter's count.
	 */
	private static int maxsize = 0;
	private boolean checkBack = true;
	private boolean checkNext = true;
	private boolean resetDataRSS = true;
	private SettingsTable settingsTable;
	
	public Content(Context mContext, Activity activity, ListView listview_content, ListView listview_sort, TextView screen_title, LinearLayout linear_backcat, int progressBarFrameID, int progressBarTwoID, MenuTop menuTop, AdView adView)
	{
		this.mContext = mContext;
		this.activity = activity;
		this.listview_content = listview_content;
		this.listview_sort = listview_sort;
		this.screen_title = screen_title;
		this.linear_backcat = linear_backcat;
		this.progressBarFrameID = progressBarFrameID;
		this.progressBarTwoID = progressBarTwoID;
		this.listview_content.setClickable(false);
		
		this.rpb = new RSSProgressBar(this.activity, this.progressBarFrameID, this.progressBarTwoID);
		
		this.method = new Method(this.activity, this.mContext);
		
		this.menuTop = menuTop;
		
		this.adView = adView;
		
		this.settingsTable = new SettingsTable(mContext);
	}
	
	public void Display(final String rssUrl)
	{
		try
		{
			// A new ad request is made on every Display, including reloads.
			AdRequest adRequest = new AdRequest.Builder().build();
			this.adView.loadAd(adRequest);
			
			Log.e("Display", rssUrl);
			this.createCancelProgressDialog(activity, "Loading", "Loading. Please wait....", "Cancel");
			
			listview_content.setVisibility(View.VISIBLE);
			
			listview_content.setAdapter(null);
			
			// Cache.Enable is passed as the loader's cache flag. On any failure, the file named by
			// the encoded URL is deleted below.
			AsyncDocLoader asyncDocLoader = new AsyncDocLoader(this.mContext, Cache.Enable);
			asyncDocLoader.loadDocument(rssUrl, 20, new CallbackDoc()
			{
				public void docLoaded(Document document, String url)
				{
					if(document != null)
					{
						try
						{
							// The title tag holds the URL while BackCategory runs. If parsing
							// succeeds, it is replaced by the feed name further down.
							screen_title.setTag(url);
							method.BackCategory(linear_backcat, url, RSSPaths.url(RSSPaths.urlSettings(RSSPaths.getSMSDefault)));
							listview_content.setAdapter(null);
							HashMap<Object, Object> hashtable = RSS5.data(document, url);
							// The early returns dismiss the dialog themselves because they skip
							// the DismissDialog at the end.
							if(hashtable == null)
							{
								Delete.Files(Static.cacheDirectory + "/" + Cache.Encode(url));
								DismissDialog();
								return;
							}
							globalList = new ArrayList<HashMap<Object, Object>>();
							globalList = Misc.arrayList(hashtable.get(RSSNode.Item));
							if(globalList == null)
							{
								Delete.Files(Static.cacheDirectory + "/" + Cache.Encode(url));
								DismissDialog();
								return;
							}
							// This local order, not the field of the same name, feeds the sort
							// adapter.
							ArrayList<HashMap<Object, Object>> order = Misc.arrayList(hashtable.get(RSSNode.Order));
							ArrayList<HashMap<Object, Object>> languageslist = Misc.arrayList(hashtable.get(RSSNode.Languages));
							SoftRef.languageslist_sms = languageslist;
							// A missing Type, Cols, WidthItem, HeightItem, Nextpage, Prevpage or
							// Name node makes toString throw. The catch below then deletes the
							// cache file and shows a toast.
							String type = hashtable.get(RSSNode.Type).toString();
							Cols = Convert.parseInt(hashtable.get(RSSNode.Cols).toString());
							imgWidth = Convert.ToInt(hashtable.get(RSSNode.WidthItem).toString(), 370);
							imgHeight = Convert.ToInt(hashtable.get(RSSNode.HeightItem).toString(), 232);
							// The same sizes and column count are stored in Static.Thumbs.
							Static.Thumbs.WidthMobile = imgWidth;
							Static.Thumbs.HeightMobile = imgHeight;
							Static.Thumbs.ColsMobile = Cols;
							Next = hashtable.get(RSSNode.Nextpage).toString();
							Back = hashtable.get(RSSNode.Prevpage).toString();
							Name = hashtable.get(RSSNode.Name).toString();
							
							// Each key is created when absent and updated otherwise, so one row
							// per key is kept. The table is opened here and closed once all keys
							// are written.
							settingsTable.open();
							if(!settingsTable.HasRow_("set_start_tab"))
							{
								settingsTable.createSetting_("set_start_tab", "0");
							}
							else
							{
								settingsTable.updateSetting_("set_start_tab", "0");
							}
							if(!settingsTable.HasRow_("set_start_url"))
							{
								settingsTable.createSetting_("set_start_url", rssUrl);
							}
							else
							{
								settingsTable.updateSetting_("set_start_url", rssUrl);
							}
							// An empty CatUrl falls back to the default SMS categories URL.
							if(!Is.True(hashtable.get(RSSNode.CatUrl).toString(), RSSNode.Empty))
							{
								settingsTable.updateSetting_("set_linear_category_sms", hashtable.get(RSSNode.CatUrl).toString());
							}
							else
							{
								settingsTable.updateSetting_("set_linear_category_sms", RSSPaths.getSMSDefaultCategories);
							}
							if(!settingsTable.HasRow_("set_version"))
							{
								settingsTable.createSetting_("set_version", hashtable.get(RSSNode.packageVersion).toString());
							}
							else
							{
								settingsTable.updateSetting_("set_version", hashtable.get(RSSNode.packageVersion).toString());
							}
							
							settingsTable.close();
							
							maxlengeth = Convert.parseInt(hashtable.get(RSSNode.Maxlength).toString());
							
							// maxsize and maxcount both start from the first page's item count;
							// for example, 20 items gives 20 for each.
							maxsize = globalList.size();
							maxcount = 0;
							maxcount = maxcount + globalList.size();
							
							menuTop.SetUrl(RSSNode.SMS, Name, languageslist);
							Screen.Density(activity);
							
							screen_title.setText(Name);
							screen_title.setTag(Name);
							listview_content.setTag(hashtable);
							HashMap<Object, Object> extras = new HashMap<Object, Object>();
							extras.put(RSSNode.WidthItem, imgWidth);
							extras.put(RSSNode.HeightItem, imgHeight);
							adapter = new LazyAdapter(mContext, activity, globalList, listview_content, listview_sort, screen_title, linear_backcat, hashtable.get(RSSNode.Type).toString(), progressBarFrameID, progressBarTwoID, maxcount, menuTop, adView, extras);
							// Without an order list, the sort view keeps whatever adapter it had,
							// and adapter_sort keeps its previous value, which is still stored
							// into SoftRef below.
							if (order!=null)
							{
								adapter_sort = new CategoryListViewAdapter(activity, order, url, type);
								listview_sort.setAdapter(adapter_sort);
							}
							// The sort adapter is shared through SoftRef by feed type, and only
							// SMS, Jokes and Visuals have a slot here.
							if(Is.True(type, RSSNode.SMS))
							{
								SoftRef.adapter_sms = adapter_sort;
							}
							if(Is.True(type, RSSNode.Jokes))
							{
								SoftRef.adapter_jokes = adapter_sort;
							}
							if(Is.True(type, RSSNode.Visuals))
							{
								SoftRef.adapter_visuals = adapter_sort;
							}
							// Pre-downloads the next page's file, built with the same urlSettings
							// and url steps that resetData uses.
							if(!Next.equals("null"))
							{
								Downloader.PreDownloadFile(RSSPaths.url(RSSPaths.urlSettings(Next)));
							}
							listview_content.setAdapter(adapter);
							// The scroll listener is attached only after the adapter and the Next
							// and Back URLs are set, so the first paging check sees the first
							// page.
							listview_content.setOnScrollListener(Content.this);
							CheckOrientation(activity.getResources().getConfiguration().orientation);
						}
						catch (Exception e)
						{
							Delete.Files(Static.cacheDirectory + "/" + Cache.Encode(url));
							Toast.makeText(mContext,"Problem in Internet Connection\n" + e,Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Delete.Files(Static.cacheDirectory + "/" + Cache.Encode(url));
						Toast.makeText(mContext,"Problem in Internet Connection",Toast.LENGTH_LONG).show();
					}
					DismissDialog();
				}
			});
		}
		catch (Exception e)
		{
			// Failures before the callback, such as a bad URL, delete the cached file and show the
			// exception text.
			Delete.Files(Static.cacheDirectory + "/" + Cache.Encode(rssUrl));
			Toast.makeText(mContext,e.toString(),Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Paging is driven by where the list is scrolled. Being at the top loads Back once, until the
	 * list leaves the top again, and being at the end loads Next. resetDataRSS stays false while a
	 * page is loading, so only one request runs at a time. A list short enough to show every row
	 * (visible == total > 0) also counts as being at the end.
	 */
	@Override
	public void onScroll(AbsListView view, int first, int visible, int total)
	{
		if(first == 0 && checkBack && !Back.equals("null"))
		{
			if(resetDataRSS)
			{
				checkBack = false;
				resetData(Back, 0);
			}
		}
		if(first > 0)
		{
			checkBack = true;
		}
		// Worked example: first 5, visible 10 and total 15 means the last row is on screen, so
		// Next is loaded. A list of 8 rows that are all visible (first 0, visible 8, total 8)
		// matches too. But when Back is set, the branch above runs first and clears resetDataRSS,
		// so only the Back load starts in that call.
		if(((first > 0 && first + visible == total) || visible == total && visible > 0) && checkNext && !Next.equals("null"))
		{
			if(resetDataRSS)
			{
				resetData(Next, 1);
			}
		}
		// checkNext is set again whenever rows remain below the screen, for example with first 0,
		// visible 10 and total 30.
		if((first + visible < total || visible == total && visible > 0) && !Next.equals("null"))
		{
			checkNext = true;
		}
		// Logs heap usage on every scroll callback.
		getUsedMemorySize();
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		
	}
	/**
	 * page 0 means the previous page and 1 the next. The handler and thread created here are never
	 * started. The previous page is added before the rows already shown and the next page after
	 * them.
	 */
	public void resetData(String pageUrl, int page)
	{
		final Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message mesg)
			{
			}
		};
	    new Thread()
		{
			public void run()
			{
				try
				{
			    		String extStorageDirectory = Directory.CacheDirectory();
			    		Downloader.DownloadFile(RSSPaths.url(RSSPaths.urlSettings(Next)), extStorageDirectory, Cache.Encode(RSSPaths.url(RSSPaths.urlSettings(Next))) + ".xml");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
			
		// The page URL goes through urlSettings and then url, as in Display's pre-download.
		String docUrl = RSSPaths.url(RSSPaths.urlSettings(pageUrl));
		// Cleared before the request, so onScroll starts no other load until the callback runs.
		resetDataRSS = false;
		rpb.downloadFeed(docUrl, "Downloading RSS", Cache.Enable, new CallbackHashMap()
		{	
			@Override
			public void hashLoaded(HashMap<Object, Object> hashMap, String url)
			{
				// Any result, also an empty, failed or itemless one, ends this load, so paging
				// can go on.
				resetDataRSS = true;
				if(hashMap == null || hashMap.size()==0)
				{
					return;
				}
				try
				{
					// If Misc.arrayList yields null here, size() throws. The empty catch swallows
					// that, and paging stays enabled because resetDataRSS was already set.
					maxsize = Misc.arrayList(hashMap.get(RSSNode.Item)).size();
					ArrayList<HashMap<Object, Object>> items = Misc.arrayList(hashMap.get(RSSNode.Item));
					if (items == null || items.size() == 0)
					{
						return;
					}
					// Example: with 20 rows shown, a previous page of 10 is inserted at index 0
					// and the old rows move to 10 through 29, while a next page of 10 is appended
					// at index 20.
					globalList.addAll(page == 0 ? 0 : globalList.size(), items);
					if(page == 0)
					{
						// Only the URL for the direction just loaded moves on, and the other keeps
						// its value.
						Back = hashMap.get(RSSNode.Prevpage).toString();
					}
					else
					{
						Next = hashMap.get(RSSNode.Nextpage).toString();
						if(Next.equals("null"))
						{
							
						}
					}
					resetDataRSS = true;
					// The adapter's count grows by the new page's size (for example from 20 to 30)
					// before the list is told to redraw.
					Content.adapter.count += maxsize;
					Content.adapter.notifyDataSetChanged();
				}
				catch (Exception e)
				{
				}
			}
		});
	}
	
	/**
	 * Only the orientation of the new configuration is used.
	 */
	public void onConfigurationChanged(Configuration config)
	{
		CheckOrientation(config.orientation);
	}
	
	/**
	 * Any orientation other than landscape, including an undefined one, goes to portrait.
	 */
	private void CheckOrientation(int which)
	{
		switch (which)
		{
			case Configuration.ORIENTATION_LANDSCAPE:
				landscape();
				break;
			default:
				portrait();
		}
	}
	private void landscape()
	{
		
	}
	private void portrait()
	{
		
	}
	
	/**
	 * Only m is used. Failures are swallowed, and progDailog keeps its previous value.
	 */
	private void createCancelProgressDialog(Context c, String t, String m, String button)
	{
		try
		{
			progDailog = new ProgressDialog(c);
			progDailog.setMessage(m);
			progDailog.show();
		}
		catch (Exception e)
		{
		}
	}
	/**
	 * A null progDailog throws inside the try and is ignored.
	 */
	private void DismissDialog()
	{
		try
		{
			if(progDailog.isShowing())
			{
				progDailog.dismiss();
			}
		}
		catch (Exception e)
		{
		
		}
	}
    public void Void(View view)
    {
    	
    }
	/**
	 * Used heap is totalMemory minus freeMemory, and -1 is returned if reading the runtime fails.
	 */
	public static long getUsedMemorySize()
	{
		long freeSize = -1L;
		long totalSize = -1L;
		long usedSize = -1L;
		try
		{
			Runtime info = Runtime.getRuntime();
			freeSize = info.freeMemory();
			totalSize = info.totalMemory();
			usedSize = totalSize - freeSize;
			Logs.Show("getUsedMemorySize", "freeSize=" + freeSize + " : totalSize=" + totalSize + " : usedSize=" + usedSize);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return usedSize;
	}
	/**
	 * Forwarded to the progress bar that runs the page loads.
	 */
	public void onPause()
	{
		this.rpb.onPause();
	}
	public void onResume()
	{
		this.rpb.onResume();
	}
}
