/*
 * Loads a category feed, shows its items in a list and wires a back control and item taps that
 * open the main screen. Display shows a progress dialog and loads the document asynchronously. It
 * then parses the document with RSS5 in the callback, fills the title, sets up the back control,
 * builds a LazyAdapterCategory and registers the item click listener. When the feed's Wallparent
 * value is "1", the items are filtered by the restricted flag, which is also written to the
 * settings table under SetCategory. The back control can call Display again with that stored
 * value. Display, its callback and DismissDialog share one progress dialog.
 */
package master;

import activities.Activities;

import adapter.LazyAdapterCategory;
import adapter.ViewHolder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import asist.Is;
import asist.Logs;
import asist.Misc;
import asist.RSSPaths;
import asist.Static;

import async.AsyncDocLoader;
import async.CallbackDoc;

import cache.Cache;
import cache.Delete;

import cinema.santabanta.com.ActivityMain;
import cinema.santabanta.com.RSSNode;

import drawer.MenuTopCategory;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

import parser.RSS5;

import sqllite.SettingsTable;

public class Categories
{
	private Activity activity;
	private Context mContext;
	private ListView listview;
	private LazyAdapterCategory adapter;
	private ProgressDialog progDailog;
	private boolean RestrictedCategory = false;
	private TextView screen_title;
	private LinearLayout linear_backcat;
	/**
	 * Persists the SetCategory choice, which is read back when the back control reloads the
	 * default categories.
	 */
	private SettingsTable settingsTable;
	private MenuTopCategory menuTopCategory;
	
	public Categories(Activity activity, Context mContext, ListView listview, TextView screen_title, LinearLayout linear_backcat, MenuTopCategory menuTopCategory)
	{
		this.activity = activity;
		this.mContext = mContext;
		this.listview = listview;
		this.screen_title = screen_title;
		this.linear_backcat = linear_backcat;
		this.settingsTable = new SettingsTable(mContext);
		this.menuTopCategory = menuTopCategory;
	}
	/**
	 * restricted picks the filter used when the feed marks itself as a wall parent. A value that
	 * matches neither RSSNode.True nor RSSNode.False leaves the list unfiltered.
	 */
	public void Display(final String rssUrl, final String restricted)
	{
		try
		{
			Logs.Show("ActivityCategories.Display", rssUrl);
			this.createCancelProgressDialog(activity, "Loading", "Loading. Please wait....", "Cancel");
			
			listview.setVisibility(View.VISIBLE);
			
			// The old adapter is dropped at once, so stale rows are not shown while the document
			// loads.
			listview.setAdapter(null);
			
			AsyncDocLoader asyncDocLoader = new AsyncDocLoader(this.mContext, true);
			// The callback also runs when loading fails, and then its document is null.
			asyncDocLoader.loadDocument(rssUrl, 20, new CallbackDoc()
			{
				public void docLoaded(Document document, String url)
				{
					if(document != null)
					{
						try
						{
							listview.setAdapter(null);
							HashMap<Object, Object> hashtable = RSS5.data(document, url);
							if(hashtable == null)
							{
								// On a parse failure the file named by the encoded URL under the
								// cache directory is deleted, as in every failure branch here. The
								// dialog is dismissed before returning because the return skips
								// the DismissDialog at the end.
								Delete.Files(Static.cacheDirectory + "/" + Cache.Encode(url));
								DismissDialog();
								return;
							}
							ArrayList<HashMap<Object, Object>> globalList = new ArrayList<HashMap<Object, Object>>();
							globalList = Misc.arrayList(hashtable.get(RSSNode.Item));
							if(globalList == null)
							{
								Delete.Files(Static.cacheDirectory + "/" + Cache.Encode(url));
								DismissDialog();
								return;
							}
							
							// A missing Wallparent node makes toString throw. The catch below then
							// deletes the cached file and shows a toast.
							menuTopCategory.SetUrl(hashtable.get(RSSNode.Wallparent).toString());
							if(Is.True(hashtable.get(RSSNode.Wallparent).toString(), "1"))
							{
								globalList = SetList(globalList, restricted);
							}
							
							screen_title.setText(hashtable.get(RSSNode.Name).toString());
							screen_title.setTag(hashtable.get(RSSNode.Name).toString());
							// The listener keeps a reference to this load's hashtable, so each
							// reload replaces it with one bound to the new feed.
							linear_backcat.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									// Finishes the categories activity when the back control's tag
									// matches RSSNode.True or the feed is a wall parent. Otherwise
									// it reloads the default categories with the stored
									// SetCategory value, which then drives the filter.
									if(Is.True(linear_backcat.getTag(), RSSNode.True))
									{
										Activities.Finish.ActivityCategories();
									}
									else if(hashtable.get(RSSNode.Wallparent).toString().equals("1"))
									{
										Activities.Finish.ActivityCategories();
									}
									else
									{
										Display(RSSPaths.getDefaultCategories, settingsTable.selectValue("SetCategory"));
									}
								}
							});
							
							adapter = new LazyAdapterCategory(activity, mContext, globalList, listview, screen_title, linear_backcat, menuTopCategory);
							listview.setAdapter(adapter);
							// The item listener reads each row's ViewHolder from the view's tag,
							// so it is registered once the adapter that builds those rows is in
							// place.
							OnClickItem();
						}
						catch (Exception e)
						{
							Delete.Files(Static.cacheDirectory + "/" + Cache.Encode(url));
							Toast.makeText(mContext,"Problem in Internet Connection" + e,Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Delete.Files(Static.cacheDirectory + "/" + Cache.Encode(url));
						Toast.makeText(mContext,"Problem in Internet Connection",Toast.LENGTH_LONG).show();
					}
					// Reached after success, after a caught exception or for a null document. The
					// early returns above dismiss the dialog themselves.
					DismissDialog();
				}
			});
		}
		catch (Exception e)
		{
			// Catches failures that happen before the callback runs, such as creating the dialog
			// or starting the load.
			DismissDialog();
			Delete.Files(Static.cacheDirectory + "/" + Cache.Encode(rssUrl));
			Toast.makeText(mContext,e.toString(),Toast.LENGTH_SHORT).show();
		}
	}
	private ArrayList<HashMap<Object, Object>> SetList(ArrayList<HashMap<Object, Object>> globalList)
	{
		ArrayList<HashMap<Object, Object>> filtered = new ArrayList<HashMap<Object, Object>>();
		if(!RestrictedCategory)
		{
			for(int i=0;i!=globalList.size();i++)
			{
				HashMap<Object, Object> hashMap = globalList.get(i);
				HashMap<Object, Object> attribute = Misc.hashMap(hashMap.get(RSSNode.ItemAtt));
				if(!Is.True(attribute.get(RSSNode.CatName), RSSNode.Restricted))
				{
					filtered.add(hashMap);
				}
			}
		}
		else
		{
			filtered = globalList;
		}
		return filtered;
	}
	/**
	 * Filters by each item's CatName attribute against RSSNode.Restricted. If restricted matches
	 * False, restricted items are dropped; if it matches True, only restricted items are kept, and
	 * either choice is stored under SetCategory. Any other value returns the same list object and
	 * stores nothing. Example: with items A (restricted) and B, False yields [B] and True yields
	 * [A].
	 */
	private ArrayList<HashMap<Object, Object>> SetList(ArrayList<HashMap<Object, Object>> globalList, String restricted)
	{
		ArrayList<HashMap<Object, Object>> filtered = new ArrayList<HashMap<Object, Object>>();
		if(Is.True(restricted, RSSNode.False))
		{
			settingsTable.updateSetting("SetCategory", RSSNode.False);
			for(int i=0;i!=globalList.size();i++)
			{
				HashMap<Object, Object> hashMap = globalList.get(i);
				HashMap<Object, Object> attribute = Misc.hashMap(hashMap.get(RSSNode.ItemAtt));
				if(!Is.True(attribute.get(RSSNode.CatName), RSSNode.Restricted))
				{
					filtered.add(hashMap);
				}
			}
		}
		else if(Is.True(restricted, RSSNode.True))
		{
			settingsTable.updateSetting("SetCategory", RSSNode.True);
			for(int i=0;i!=globalList.size();i++)
			{
				HashMap<Object, Object> hashMap = globalList.get(i);
				HashMap<Object, Object> attribute = Misc.hashMap(hashMap.get(RSSNode.ItemAtt));
				if(Is.True(attribute.get(RSSNode.CatName), RSSNode.Restricted))
				{
					filtered.add(hashMap);
				}
			}
		}
		else
		{
			filtered = globalList;
		}
		return filtered;
	}
	private void OnClickItem()
	{
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Each row's view tag holds a ViewHolder whose content view is tagged with that
				// item's map. The item's CatParent attribute picks the tab.
				ViewHolder holder = (ViewHolder)view.getTag();
				HashMap<Object, Object> hashMap = Misc.hashMap(holder.content.getTag());
				HashMap<Object, Object> attribute = Misc.hashMap(hashMap.get(RSSNode.ItemAtt));
				String cat = attribute.get(RSSNode.CatParent).toString();
				// Tabs are SMS 0, Jokes 1, Visuals 2 and Videos 3. Because of &&,
				// Activities.Finish.All() runs only for a matching category, and the main screen
				// opens only if it returns true. The item's Url goes along as an extra.
				if(Is.True(cat, RSSNode.SMS) && Activities.Finish.All())
				{
					Intent home = new Intent(mContext, ActivityMain.class);
					home.putExtra(RSSNode.Tab, 0);
					home.putExtra(RSSNode.Url, hashMap.get(RSSNode.Url).toString());
					activity.startActivity(home);
				}
				if(Is.True(cat, RSSNode.Jokes) && Activities.Finish.All())
				{
					Intent home = new Intent(mContext, ActivityMain.class);
					home.putExtra(RSSNode.Tab, 1);
					home.putExtra(RSSNode.Url, hashMap.get(RSSNode.Url).toString());
					activity.startActivity(home);
				}
				if(Is.True(cat, RSSNode.Visuals) && Activities.Finish.All())
				{
					Intent home = new Intent(mContext, ActivityMain.class);
					home.putExtra(RSSNode.Tab, 2);
					home.putExtra(RSSNode.Url, hashMap.get(RSSNode.Url).toString());
					activity.startActivity(home);
				}
				if(Is.True(cat, RSSNode.Videos) && Activities.Finish.All())
				{
					Intent home = new Intent(mContext, ActivityMain.class);
					home.putExtra(RSSNode.Tab, 3);
					home.putExtra(RSSNode.Url, hashMap.get(RSSNode.Url).toString());
					activity.startActivity(home);
				}
			}
		});		
	}
	/**
	 * Only m is used. Exceptions while creating or showing the dialog are swallowed, which leaves
	 * progDailog as before, possibly null.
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
	 * A null progDailog throws inside the try and is ignored, so this can be called even when no
	 * dialog was created.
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
}
