/*
 * Shows a paged jokes feed in a list. Display fetches an RSS document asynchronously and parses it
 * with RSS5. It keeps the items, the page links and the thumbnail sizes in fields, many of them
 * static and so shared by every instance. It saves the start tab and URL to settings, then binds a
 * LazyAdapter and a sort-category adapter. The class is also the list's scroll listener: at the
 * top or bottom of the list, resetData fetches the Back or Next page and adds its items to
 * globalList. Display must finish first, because resetData writes into the list and adapter it
 * creates.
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

public class ContentJokes implements AbsListView.OnScrollListener {
	
	private LinearLayout linear_backcat;
	private AdView adView;
	private ListView listview_ContentJokes;
	private ListView listview_sort;
	/**
	 * Next and Back hold page paths read from the feed. The literal string "null" means there is
	 * no such page, and both onScroll and Display test for it.
	 */
	public static String Next = "", Back = "", Class = "";
	private static String Name = "";
	/**
	 * Read from the feed in each Display call and also copied into Static.Thumbs and the
	 * LazyAdapter config.
	 */
	public static int imgWidth=0, imgHeight=0;
	private static int Cols=0;
	public static int  maxlengeth=12;
	private TextView screen_title;
	private CategoryListViewAdapter adapter_sort;
	public static LazyAdapter adapter;
	private Activity activity; 
	private Context mContext;
	private Method method;
	private SettingsTable settingsTable;
	private ArrayList<HashMap<Object,Object>> globalList, order;
	/**
	 * checkBack lets one previous-page fetch run per visit to the top of the list. resetDataRSS is
	 * false while a page load started by resetData is still in flight.
	 */
	private boolean checkBack=true, resetDataRSS=true;
	private boolean checkNext=true;
	private ProgressDialog progDailog;
	/**
	 * After Display, this holds the first page's item count, which is passed to LazyAdapter as its
	 * starting count.
	 */
	public static int maxcount=0; 
	private static int maxsize=0;
	private RSSProgressBar rpb;
	private MenuTop menuTop;
	private int progressBarFrameID =0,progressBarTwoID=0;
	
	/**
	 * Only stores the views and ids and builds helpers; nothing is loaded until Display is called.
	 * The two progress bar ids go to RSSProgressBar, which shows download progress for resetData.
	 */
	public ContentJokes(Context context, Activity act, ListView listview, ListView lsort, TextView screentitle, LinearLayout linbcat, int progressBarFrame, int progressBarTwo, MenuTop menuxml, AdView ad){ 
		mContext=context; activity=act; listview_ContentJokes=listview; listview_sort=lsort; 
		screen_title=screentitle; linear_backcat=linbcat; 
		listview_ContentJokes.setClickable( false ); 
		this.progressBarFrameID =progressBarFrame;
		this.progressBarTwoID=progressBarTwo;
		rpb = new RSSProgressBar(act, progressBarFrameID, progressBarTwoID);
		method=new Method(act, context); 
		this.menuTop=menuxml;
		this.adView=ad;
		
		settingsTable=new SettingsTable(mContext);
	}
	
	/**
	 * A blocking progress dialog stays up until docLoaded runs. The list adapter is cleared first,
	 * so stale rows from an earlier feed are not shown while loading.
	 */
	public void Display(String rssUrl){
		try{ 
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			Log.e("Display", rssUrl);
			createCancelProgressDialog(activity, "Loading", "Loading. Please wait....", "Cancel" );
	        listview_ContentJokes.setVisibility(View.VISIBLE);
	        listview_ContentJokes.setAdapter(null);
	        
	        AsyncDocLoader asyncDocLoader = new AsyncDocLoader(mContext,Cache.Enable);
	        asyncDocLoader.loadDocument(rssUrl, 20, new CallbackDoc(){
				public void docLoaded(Document doc, String url) {
					if(doc!=null){
						try{
							screen_title.setTag(url);
							method.BackCategory(linear_backcat, url, RSSPaths.url(RSSPaths.urlSettings(RSSPaths.getJokesDefault)));	 
							listview_ContentJokes.setAdapter(null);
						 	HashMap<Object, Object> hash=RSS5.data(doc,url);
						 	if(hash==null){
									// An unparsable feed has its cached file removed, so the next
									// Display for this URL does not read the same bad copy from
									// the cache.
									Delete.Files(Static.cacheDirectory+"/"+Cache.Encode(url));
									DismissDialog();
									return;
						 	}
							
						 	globalList=new ArrayList<HashMap<Object, Object>>();
						 	globalList= Misc.arrayList(hash.get(RSSNode.Item));
						 	
						 	if(globalList==null ){
								Delete.Files(Static.cacheDirectory+"/"+Cache.Encode(url));
								DismissDialog();
								return;
						 	}
						 	order=Misc.arrayList(hash.get(RSSNode.Order));
						 	ArrayList<HashMap<Object, Object>> languageslist=Misc.arrayList(hash.get(RSSNode.Languages));
							SoftRef.languageslist_jokes=languageslist;
						 	// If a node is absent from the parsed map, toString throws a
						 	// NullPointerException. The catch at 191 then deletes the cache file
						 	// and shows a toast.
						 	String type = hash.get(RSSNode.Type).toString();
						 	Cols=Convert.parseInt(hash.get(RSSNode.Cols).toString());
						 	imgWidth = Convert.ToInt(hash.get(RSSNode.WidthItem).toString(),370);
						 	imgHeight = Convert.ToInt(hash.get(RSSNode.HeightItem).toString(),232);
						 	Static.Thumbs.WidthMobile=imgWidth;
						 	Static.Thumbs.HeightMobile=imgHeight;
						 	Static.Thumbs.ColsMobile=Cols;
						 	
						 	Next=hash.get(RSSNode.Nextpage).toString();
						 	Back=hash.get(RSSNode.Prevpage).toString();
						 	Name=hash.get(RSSNode.Name).toString();
						 	
						 	 // Stores tab "1" and this feed URL as start settings, updating each
						 	 // row if it exists and creating it otherwise, so each key has a
						 	 // single row.
						 	 settingsTable.open();
							 if(!settingsTable.HasRow_("set_start_tab"))
								 settingsTable.createSetting_("set_start_tab", "1");
							 else
								 settingsTable.updateSetting_("set_start_tab", "1");
							 
							 if(!settingsTable.HasRow_("set_start_url"))
								 settingsTable.createSetting_("set_start_url", rssUrl);
							 else
								 settingsTable.updateSetting_("set_start_url", rssUrl);
							 
							 settingsTable.close();
						 	
						 	maxlengeth=Convert.parseInt(hash.get(RSSNode.Maxlength).toString());
						 	
						 	maxsize=globalList.size();
						 	// Reset to zero before adding, so the count restarts with each new
						 	// feed instead of growing across Display calls; for example, 15 items
						 	// gives 15.
						 	maxcount=0; maxcount+= globalList.size(); 
						 	 
						 	menuTop.SetUrl(RSSNode.Jokes, Name, languageslist);
						 	 
						 	Screen.Density(activity);   
						 	screen_title.setText(Name);
						 	screen_title.setTag(Name);
						 	listview_ContentJokes.setTag(hash);
						 	
						 	HashMap<Object, Object> config=new  HashMap<Object, Object>();
						 	config.put(RSSNode.WidthItem, imgWidth);
						 	config.put(RSSNode.HeightItem, imgHeight);
						 	adapter= new LazyAdapter(mContext, activity, globalList, listview_ContentJokes, 
									listview_sort, screen_title, linear_backcat, hash.get(RSSNode.Type).toString(),
									progressBarFrameID, progressBarTwoID, maxcount, menuTop, adView, config);
							// The feed type picks which SoftRef slot receives the sort adapter,
							// compared case-insensitively. A type matching none of the three is
							// kept only in this list.
							adapter_sort= new CategoryListViewAdapter(activity, order, url, type);
							listview_sort.setAdapter(adapter_sort);
							if(type.toLowerCase().equals(RSSNode.SMS.toLowerCase()))
								SoftRef.adapter_sms=adapter_sort;
							if(type.toLowerCase().equals(RSSNode.Jokes.toLowerCase()))
								SoftRef.adapter_jokes=adapter_sort;
							if(type.toLowerCase().equals(RSSNode.Visuals.toLowerCase()))
								SoftRef.adapter_visuals=adapter_sort;
							
							// Downloads the following page ahead of time when the feed names one.
							if(!Next.equals("null"))Downloader.PreDownloadFile(RSSPaths.url(RSSPaths.urlSettings(Next)));
							
							listview_ContentJokes.setAdapter(adapter);
							// The scroll listener is registered only after the adapter is set, so
							// paging never runs against an empty globalList.
							listview_ContentJokes.setOnScrollListener(ContentJokes.this);  
							CheckOrientation(activity.getResources().getConfiguration().orientation); 
						}
						catch(Exception e){ 
							Delete.Files(Static.cacheDirectory+"/"+Cache.Encode(url));
							 Toast.makeText(mContext, "Problem in Internet Connection 1"+e, Toast.LENGTH_LONG).show(); 
						}
					}
					else{
						Delete.Files(Static.cacheDirectory+"/"+Cache.Encode(url));
						Toast.makeText(mContext, "Problem in Internet Connection 2", Toast.LENGTH_LONG).show(); 
					}
					// The dialog is dismissed whether the load succeeds or fails; the early returns
					// for unparsable data dismiss it themselves.
					DismissDialog(); 
				}
				 
			 });
	}
	catch(Exception a){ 
		Delete.Files(Static.cacheDirectory+"/"+Cache.Encode(rssUrl));
		Toast.makeText(mContext, a.toString(), Toast.LENGTH_SHORT).show(); 
	} 
		
	}
	
	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
    {
	 
	// At the top of the list, fetch the previous page once, until the list leaves the top again.
	// resetDataRSS stays false until a load's callback finishes, so repeated scroll events don't
	// start overlapping fetches.
	if(firstVisibleItem==0 && checkBack==true && !Back.equals("null") && resetDataRSS==true){ 
		 checkBack=false;
		 resetData(Back,0);
		
	}
	if(firstVisibleItem>0) checkBack=true;

	// Fires when the last row is visible after scrolling off the top, or when the whole non-empty
	// list fits on screen. For example, first=10, visible=5, total=15 gives 15==15 and loads Next,
	// and first=0, visible=total=4 also loads it without any scrolling.
	if(((firstVisibleItem>0 && (firstVisibleItem + visibleItemCount == totalItemCount)) || (visibleItemCount == totalItemCount && visibleItemCount>0))  && checkNext==true && !Next.equals("null") && resetDataRSS==true){ 
		resetData(Next,1); 
	} 
	// Re-arms next-page loading once the end of the list is out of view, or when everything fits.
	if(((firstVisibleItem+ visibleItemCount < totalItemCount) || (visibleItemCount == totalItemCount && visibleItemCount>0))  && !Next.equals("null")) checkNext=true;
 	 
	// Logs heap use on every scroll event.
	getUsedMemorySize();

    }
 
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {	
 	}
 	
    /**
     * page 0 loads the previous page, puts its items at the start of globalList and updates Back.
     * Any other value loads the next page, appends its items and updates Next.
     */
    public void resetData(String url, final int page) { 
    		new Handler() {
    	        @Override
    	        public void handleMessage(Message msg){
    	        }
    	    };
    		// never started
			Thread downloadThread = new Thread() {
				public void run() {  
					try {  
						String directory= Directory.CacheDirectory();
						Downloader.DownloadFile(RSSPaths.url(RSSPaths.urlSettings(Next)), directory, Cache.Encode(RSSPaths.url(RSSPaths.urlSettings(Next)))+".xml");
				} catch (Exception e) {
					 	e.printStackTrace();
				}
			}
		};
		
		// The page path is turned into a full URL the same way Display builds its prefetch URL.
		String url1=RSSPaths.url(RSSPaths.urlSettings(url));
		// Blocks further scroll-triggered loads until hashLoaded sets this back to true.
		resetDataRSS=false;
		// RSSProgressBar fetches and parses the page, then calls hashLoaded with the resulting
		// map.
		rpb.downloadFeed(url1, "Downloading RSS", Cache.Enable, new CallbackHashMap () { 
			public void hashLoaded(HashMap<Object, Object> hash, String murl) 
		   {  
			    // Any result, also an empty or missing one, ends this load, so paging can go on.
			    resetDataRSS=true;
			    if(hash==null || hash.size()==0) return;
			   try{
				   maxsize=Misc.arrayList(hash.get(RSSNode.Item)).size();
				   ArrayList<HashMap<Object, Object>> items=Misc.arrayList(hash.get(RSSNode.Item));
				   
				   if(items==null || items.size()==0) return;
				
				   // Page 0 inserts at index 0, and any other page appends. For example, with 20
				   // rows and 10 new ones, a Back load puts the new rows at 0 to 9 and shifts the
				   // old ones to 10 to 29.
				   globalList.addAll(page==0 ? 0 : globalList.size(), items);
				   
				   if(page==0) Back=hash.get(RSSNode.Prevpage).toString(); 
				   else Next=hash.get(RSSNode.Nextpage).toString();
				    
				   if(!Next.equals("null"))
				   {   
				   }
				   resetDataRSS=true; 
			    	// The adapter's count grows by the new page's item count to match the growth
			    	// of globalList, then notifyDataSetChanged redraws the list.
			    	adapter.count+=maxsize;
			    	adapter.notifyDataSetChanged(); 
				}catch(Exception e){}
		     }});		
	 }
	    
	

	public void onConfigurationChanged(Configuration newConfig) { 
		CheckOrientation(newConfig.orientation); 
	}
	
	private void CheckOrientation(int value)   
	{ 
		// Every value other than landscape is treated as portrait.
		if(value==Configuration.ORIENTATION_LANDSCAPE) landscape(); else portrait();
		
	}

	private void landscape() {} private void portrait() {} 
 
	/**
	 * Any exception while showing the dialog is swallowed, so loading goes on without it, and
	 * DismissDialog catches its own failure if progDailog was never set.
	 */
	private void createCancelProgressDialog(Context context, String title, String message, String buttontext){
		 
		try{
			progDailog= new ProgressDialog(context);
			progDailog.setMessage(message);
			progDailog.show();
		}
		catch(Exception a){} 
	}
 
	/**
	 * Dismisses only a showing dialog, so calling it twice, as Display's early returns followed by
	 * the final call would, does nothing the second time.
	 */
	private void DismissDialog(){ 
			try{
			if(progDailog.isShowing())
				 progDailog.dismiss();
			}
			catch(Exception a){}
	}
	
	public  void Void(View view){}
	 
	        /**
	         * Computes used heap as totalMemory minus freeMemory, and returns -1 if the Runtime
	         * lookup throws.
	         */
	        public static long getUsedMemorySize() {

	    	     long freeSize = 0L;

	    	     long totalSize = 0L;

	    	     long usedSize = -1L;

	    	     try {

	    	          Runtime info = Runtime.getRuntime();

	    	          freeSize = info.freeMemory();

	    	          totalSize = info.totalMemory();

	    	          usedSize = totalSize - freeSize;

	    	          Logs.Show("getUsedMemorySize", "freeSize="+freeSize+" : totalSize="+totalSize+" : usedSize="+usedSize);

	    	     } catch (Exception e) {

	    	          e.printStackTrace();  

	    	     }

   	     return usedSize;

	    	}

	        /**
	         * These forward the host's lifecycle to the progress bar, so the host must call both.
	         */
	        public void onPause(){
	        	rpb.onPause();
	        	
	        }
	        
	        public void onResume(){
	        	rpb.onResume();
	        	
	        }
	        
	        
}
