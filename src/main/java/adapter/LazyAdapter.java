/*
 * Backs a list of feed items, each a HashMap keyed by RSSNode constants, and turns each one into a
 * row with a title, category, author, description, thumbnail, optional picture-message image, an
 * inline ad slot and buttons for like, dislike, favourite, share, forward and social posting. The
 * constructor reads the content list's tag for language and ad settings, builds only the Content
 * helper that matches the feed type, scans the device's share targets once and loads the
 * picture-message setting. getView binds each row from its map and reads favourite and like state
 * from local tables. It also attaches listeners that capture that row's values; these write the
 * tables, post ratings, open share dialogs or start the story, slideshow or video screens. Image
 * saving runs on a worker thread and reports back through a handler.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import asist.DateUtil;
import asist.Is;
import asist.Logs;
import asist.Method;
import asist.Misc;
import asist.RSSPaths;
import asist.SDCard;
import asist.Screen;
import asist.Star;
import asist.Static;

import async.Download;

import cache.Files;
import cache.SoftRef;

import cinema.santabanta.com.ActivitySlideshow;
import cinema.santabanta.com.ActivityStory;
import cinema.santabanta.com.ActivityVideo;
import cinema.santabanta.com.R;
import cinema.santabanta.com.RSSNode;

import com.google.android.gms.ads.AdView;

import dialog.Dialogs;

import drawer.MenuTop;

import handlers.LazyAdapterHandler;
import handlers.LazyAdapterHandlerWhatsApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.Content;
import master.ContentJokes;
import master.ContentVideos;
import master.ContentVisuals;

import sqllite.FavouriteTable;
import sqllite.LikeTable;
import sqllite.SettingsTable;

public class LazyAdapter extends BaseAdapter {
	
    private Activity activity;
    /**
     * Item maps in display order. getView reads list.get(position), so if count is set larger than
     * the list, the lookup throws inside getView's try and the row comes back unbound.
     */
    private ArrayList<HashMap<Object,Object>> list;
    private HashMap<Object,Object> hashmap = new HashMap<Object,Object>();
    /**
     * Zero means report the whole list. Any other value is returned by getCount as is, whatever
     * the list size.
     */
    public int count = 0;
    /**
     * One downloader is shared by every row for thumbnails, picture-message images and the inline
     * ad image.
     */
    private final ImageDownloader imageDownloader = new ImageDownloader();
    private LayoutInflater inflater=null;
    private boolean slide = false;
    private int w = 0;
    private int h = 0;
    
    //language
    private int meanings = 0;
    private int meaningsenglish = 0;
    
    private float multiplier = 0;
    /**
     * Set by the constructor's share-target scan. They decide whether the forward and whatsapp
     * buttons are shown, and whether the facebook button uses a device target or the web sharer
     * URL.
     */
    private boolean fb = false;
    private boolean messages = false;
    private boolean whatsapp = false;
    
    //title
    private String Name = "";
    private Context mContext;
    private String language = "";

    /**
     * True only when the feed language contains RSSNode.Hindi and the screen is under 6 inches.
     * getView then enlarges title and description text to size 22.
     */
    public boolean IsHindi = false;
    
	/**
	 * Static, so it is shared by every adapter instance. Each constructor overwrites it from the
	 * SetPicSMS setting.
	 */
	public static boolean ShowPicSMS = false;
	
	private ListView master;
	private Typeface tf;
	
	private Method method;
	private Download download;

	/**
	 * Adapter-wide, not per row. Each bind overwrites it, and the fallback share branch appends
	 * whatever value the most recently bound row left here.
	 */
	private String author = "";
	private double ScreenSize = 0;
	/**
	 * Kept so that anonymous listeners, where this is the listener, can pass the adapter to
	 * Dialogs.Share.
	 */
	private LazyAdapter la = this;
	
    //OBJECTS
	private LikeTable likeTable;
	private FavouriteTable favouriteTable;
	private SettingsTable settingsTable;
	/**
	 * Map taken from the content ListView's tag. It supplies the Language entry in the constructor
	 * and the AdImgUrl and AdLinkUrl entries for the inline ad rows.
	 */
	private HashMap<Object,Object> hashtable;
	/**
	 * At most the helper whose type test passed in the constructor is built; the rest stay null.
	 */
	private Content content;
	private ContentJokes content_jokes;
	private ContentVisuals content_visuals;
	private ContentVideos content_videos;
	private String type;
	
	//SHARE
    private Dialogs.Share dialogShare;
	/**
	 * Share targets from Dialogs.Share.activities(), scanned once in the constructor by label.
	 */
	private List<ResolveInfo> sharelist;
	private String fbname;
	private String fbpackageName;
	private String messagesname;
	private String messagespackageName;
	private String whatsappname;
	private String whatsapppackageName;

	/**
	 * Created in the constructor so that the worker threads in DownloadVisual and
	 * DownloadVisualAndSend have a handler to post their results to.
	 */
	private LazyAdapterHandler lazyHandler;
	private LazyAdapterHandlerWhatsApp lazyHandler_whatsapp;
	
	/**
	 * Precondition: screen_title must carry a tag, and listview_content's tag must convert to a
	 * map with a Language entry; otherwise toString throws NullPointerException during
	 * construction.
	 */
	public LazyAdapter(Context context, Activity activity, ArrayList<HashMap<Object,Object>> listdata, ListView listview_content,
			ListView listview_sort, TextView screen_title, LinearLayout linear_backcat, String type,
			int progressBarFrameID, int progressBarTwoID, int count, MenuTop menuTop, AdView adView, HashMap<Object,Object> hashmap) {
		this.activity = activity;  
		this.mContext = context;
		this.type = type;
		this.count = count;
		Name = screen_title.getTag().toString();	
	
		hashtable = Misc.hashMap(listview_content.getTag());
		language = hashtable.get(RSSNode.Language).toString();

        list = listdata;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
              
        likeTable = new LikeTable(mContext);
        favouriteTable = new FavouriteTable(mContext);
        settingsTable = new SettingsTable(mContext);
        
        // Each helper is built only for its own type. The click handlers in getView reach a helper
        // only behind the same Is.True type test, so the null ones are never used there.
        if(Is.True(type, RSSNode.SMS)) content = new Content(context, activity, listview_content, listview_sort, screen_title, linear_backcat, progressBarFrameID, progressBarTwoID, menuTop, adView);
        
        if(Is.True(type, RSSNode.Jokes)) content_jokes = new ContentJokes(context, activity, listview_content, listview_sort, screen_title, linear_backcat, progressBarFrameID, progressBarTwoID, menuTop, adView);
        
        if(Is.True(type, RSSNode.Visuals)) content_visuals = new ContentVisuals(context, activity, listview_content, listview_sort, screen_title, linear_backcat, progressBarFrameID, progressBarTwoID, menuTop, adView);
		
        if(Is.True(type, RSSNode.Videos)) content_videos = new ContentVideos(context, activity, listview_content, listview_sort, screen_title, linear_backcat, progressBarFrameID, progressBarTwoID, menuTop, adView);
        
        //Share Messages
    	dialogShare = new Dialogs.Share(activity);
    	// The default-constructed dialog stays in dialogShare until a share click replaces it. The
    	// forward and whatsapp handlers call Email on whichever instance is current at that
    	// moment.
    	sharelist = dialogShare.activities();
    	
    	// Every target is tested against all three label checks. If several targets match the same
    	// check, the last one in list order supplies the package and activity names.
    	for(int i = 0; i != sharelist.size(); i++)
    	{	
    		ResolveInfo info = sharelist.get(i);
    		final PackageManager pkgMgr = activity.getPackageManager();
			String selectedShare = info.loadLabel(pkgMgr).toString();
    		if(Is.True(selectedShare, "facebook"))
    		{
	        	fbpackageName = info.activityInfo.packageName;
	        	fbname = info.activityInfo.name;  
	        	fb = true;
    		}
    		if(Is.True(selectedShare, "messages") || Is.True(selectedShare, "messaging"))
    		{
	        	messagespackageName = info.activityInfo.packageName;
	        	messagesname = info.activityInfo.name; 
	        	messages = true;    	  
    		}
    		if(Is.True(selectedShare, "whatsapp"))
    		{
	        	whatsapppackageName = info.activityInfo.packageName;
	        	whatsappname = info.activityInfo.name; 
	        	whatsapp = true;    	        			  
    		}
    	}
    	
    	method = new Method(activity, mContext);
    	download = new Download(activity);
        
        //HANDLERS
        this.lazyHandler = new LazyAdapterHandler(this, context);
        this.lazyHandler_whatsapp = new LazyAdapterHandlerWhatsApp(this, context, activity);
        
      	// The table is opened only for this single read and closed right after, so no connection
      	// stays open while the adapter lives.
      	settingsTable.open();
     	if(Is.True(settingsTable.selectValue_("SetPicSMS"), RSSNode.True)) ShowPicSMS = true; else ShowPicSMS = false;
       	settingsTable.close();
       	
       	// ScreenSize is kept for getView's video thumbnail resize above 6 inches. For example, a
       	// Hindi feed on a 5.5-inch screen sets IsHindi, while the same feed on a 7-inch screen
       	// does not.
       	ScreenSize = Screen.Inch(activity);
       	if(Is.Contain(language, RSSNode.Hindi) && Screen.Inch(activity) < 6)
       	{
       		IsHindi = true;
    	}
    }

    /**
     * With count 0 and 25 items, 25 rows are reported; with count 10, only the first 10 rows are
     * shown even if more items are loaded.
     */
    public int getCount() {          
    	return (count == 0) ? list.size() : count;
    }

    /**
     * Returns the position itself rather than the item map; code that needs the data reads list
     * directly.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or recycles a row and rebinds every view and listener from the item at position,
     * because a recycled view may still show an earlier item. Any exception during binding is
     * swallowed and the row is returned as far as it was bound.
     */
    @SuppressLint({ "ClickableViewAccessibility", "DefaultLocale" })
	public View getView(final int position, View convertView, ViewGroup parent) {
    	View vi = convertView;
    	final ViewHolder holder; 
    	
    	// Fresh row: the child views are looked up once and cached in a ViewHolder stored as the
    	// view's tag. The like, dislike and favourite tags start at False so the click handlers
    	// always find a state value.
    	if(convertView == null){
    	    
    		try {
            	
            	vi = inflater.inflate(R.layout.gridview_items, null);

                // Creates a ViewHolder and stores references to its child views.
                holder = new ViewHolder();    	
                holder.title =(TextView)vi.findViewById(R.id.title);
                holder.content =(TextView)vi.findViewById(R.id.content);
                holder.description =(TextView)vi.findViewById(R.id.description);
                holder.author =(TextView)vi.findViewById(R.id.author);
                holder.releasedate =(TextView)vi.findViewById(R.id.releasedate);

                holder.like =(LinearLayout)vi.findViewById(R.id.like);
                holder.dislike =(LinearLayout)vi.findViewById(R.id.dislike);
                holder.picsms =(LinearLayout)vi.findViewById(R.id.picsms); 
                
                holder.master =  (LinearLayout) vi.findViewById(R.id.master);
                
                holder.master_ad = (LinearLayout) vi.findViewById(R.id.layout_ad);
                
                holder.thumb =(ImageView)vi.findViewById(R.id.thumb);
                holder.thumb_video =(ImageView)vi.findViewById(R.id.thumb_video);             
                holder.thumb_picsms =(ImageView)vi.findViewById(R.id.thumb_picsms);
               
                holder.adimage =(ImageView)vi.findViewById(R.id.ad_image);
                
                holder.like_image =(ImageView)vi.findViewById(R.id.like_image);
                holder.dislike_image =(ImageView)vi.findViewById(R.id.dislike_image);
                holder.favourite_image =(ImageView)vi.findViewById(R.id.favourite_image);
                
                holder.share =(FrameLayout)vi.findViewById(R.id.share);
                holder.forward =(FrameLayout)vi.findViewById(R.id.forward);
                holder.facebook =(FrameLayout)vi.findViewById(R.id.facebook);
                holder.favourite =(FrameLayout)vi.findViewById(R.id.favourite); 
                holder.whatsapp =(FrameLayout)vi.findViewById(R.id.whatsapp); 
                
                holder.thumb_frame =(FrameLayout)vi.findViewById(R.id.thumb_frame);
                holder.adView =(AdView)vi.findViewById(R.id.adView);
               
               	holder.like.setTag(RSSNode.False);
            	holder.dislike.setTag(RSSNode.False);
            	holder.favourite.setTag(RSSNode.False);

            	vi.setTag(holder);           	
    	    }
    		catch(Exception exception) {
    			// If inflation or a lookup throws, no row is built and null is returned in place
    			// of a view.
    			return null;
    		}
    	}
    	else {
            // Recycled row: the cached holder is reused, and everything below resets its views for
            // the new position.
            holder = (ViewHolder)vi.getTag();
    	}

        try {
        	// Both branches hide the banner, so it stays hidden at every position, the first
        	// included.
        	if(position == 0)
        	{
        		holder.adView.setVisibility(View.GONE);
        	}
        	else
        	{
        		holder.adView.setVisibility(View.GONE);
        	}
        	
         	// att is the item's attribute map, converted by Misc.hashMap from the ItemAtt entry.
         	// It provides the category name, category URL and rating URL.
         	final HashMap<Object, Object> map = list.get(position);
			HashMap<Object, Object> att = Misc.hashMap(map.get(RSSNode.ItemAtt));
			String cat = att.get(RSSNode.CatName).toString();
			// Category name for share subjects and messages. When CatName equals the QuestionMark,
			// Null or Empty marker, the screen title is used instead.
			final String Catname  = SetVideoShareSubject(cat, this.Name);
			
        	// The same marker test picks what the category label shows. cat is overwritten here so
        	// that the category later stored with a favourite matches the label.
        	if(att.get(RSSNode.CatName).toString().equals(RSSNode.QuestionMark) || att.get(RSSNode.CatName).toString().equals(RSSNode.Null) || att.get(RSSNode.CatName).toString().equals(RSSNode.Empty))
        	{
    			holder.content.setVisibility(View.VISIBLE);
        		holder.content.setText(Name);
        		cat = Name;
        	}
        	else
        	{
    			holder.content.setVisibility(View.VISIBLE);
        		holder.content.setText(Html.fromHtml(att.get(RSSNode.CatName).toString()));
        		cat = att.get(RSSNode.CatName).toString();
        	}
        	
        	// The inline ad appears only at positions 9 and 18, the 10th and 19th rows. Every
        	// other row hides it and clears the image so a recycled ad row does not keep showing
        	// the picture.
        	if ((position!=9&&position!=18))
		    { 	
		    	holder.master_ad.setVisibility(View.GONE);
		    	holder.master_ad.setClickable(false);
		    	holder.adimage.setImageBitmap(null);
		    	
		    }
		    else {
		    	if(hashtable != null)
		    	{
			    	// A missing ad entry makes toString throw, which is caught at the end of
			    	// getView and leaves the rest of the row unbound.
			    	final String AdImgUrl = hashtable.get(RSSNode.AdImgUrl).toString();
			    	final String AdLinkUrl = hashtable.get(RSSNode.AdLinkUrl).toString();
			    	
			    	if(AdImgUrl.equals(RSSNode.QuestionMark) || AdImgUrl.equals(RSSNode.Null) || AdImgUrl.equals(RSSNode.Empty))
			    	{
			    		holder.master_ad.setVisibility(View.GONE);
			    		holder.master_ad.setClickable(false);
					    holder.adimage.setImageBitmap(null);
			    	}
			    	else
			    	{
						holder.master_ad.setVisibility(View.VISIBLE);
						holder.master_ad.setClickable(true);
			    	
			    		if(AdLinkUrl.equals(RSSNode.QuestionMark) || AdLinkUrl.equals(RSSNode.Null) || AdLinkUrl.equals(RSSNode.Empty))
				    	{
						    holder.master_ad.setClickable(false);
				    	}
				    	else
				    	{
				    		// The static RSSPaths fields keep the most recent ad link and image
				    		// that any row bound.
				    		RSSPaths.getAdLink = AdLinkUrl;
				    		holder.master_ad.setOnClickListener(new View.OnClickListener() 
							{
								public void onClick(View v) 
								{  
									method.GooglePlay(AdLinkUrl);
								}
							});
				    	}
			    		
				    	RSSPaths.getAdImage = AdImgUrl;
						imageDownloader.download(AdImgUrl, holder.adimage);
			    	}
		    	}
		    }	    
		    
		    // A QuestionMark title hides the view. The text is cleared as well so a recycled row
		    // does not keep the previous item's title.
		    if(map.get(RSSNode.Title).toString().equals(RSSNode.QuestionMark)) {
		        holder.title.setVisibility(View.GONE);
		        holder.title.setText("");
		    } 
		    else
		    {
		        holder.title.setVisibility(View.VISIBLE);
		        holder.title.setText(Html.fromHtml(map.get(RSSNode.Title).toString()));
		        if(IsHindi)
		        {
		        	holder.title.setTextSize(22);
		        }
		    }
		    
		    // Any of the three markers hides the author and turns off its click.
		    if(map.get(RSSNode.Author).toString().equals(RSSNode.Null) || map.get(RSSNode.Author).toString().equals(RSSNode.QuestionMark) || map.get(RSSNode.Author).toString().equals(RSSNode.Empty)) {
		    	this.author = map.get(RSSNode.Author).toString();
		        holder.author.setVisibility(View.GONE);
		        holder.author.setText("");
		        holder.author.setClickable(false);
		    } 
		    else
		    {
		    	this.author = "\n\n" + "~ " + Html.fromHtml(map.get(RSSNode.Author).toString());
		        holder.author.setVisibility(View.VISIBLE);
		        // The on-screen text starts with "~ ", while the shared copy in this.author also
		        // gets two leading newlines so it can be appended below a message body.
		        holder.author.setText("~ " + Html.fromHtml(map.get(RSSNode.Author).toString()));
		        holder.author.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v) 
					{  
						if(Is.True(type, RSSNode.SMS)) content.Display(RSSPaths.url(RSSPaths.urlSettings(map.get(RSSNode.AuthorUrlLink).toString())));
						if(Is.True(type, RSSNode.Jokes)) content_jokes.Display(RSSPaths.url(RSSPaths.urlSettings(map.get(RSSNode.AuthorUrlLink).toString())));
						if(Is.True(type, RSSNode.Visuals)) content_visuals.Display(RSSPaths.url(RSSPaths.urlSettings(map.get(RSSNode.AuthorUrlLink).toString())));
					}
				});	
		        // setOnClickListener makes a view clickable, so this call must come after it. When
		        // Is.True matches the screen title against the author, the link stays unclickable.
		        if(Is.True(this.Name, map.get(RSSNode.Author).toString()))
		        {
		        	holder.author.setClickable(false);
		        }
		    }
		    
		    if(map.get(RSSNode.Description).toString().equals(RSSNode.Null) || map.get(RSSNode.Description).toString().equals(RSSNode.QuestionMark) || map.get(RSSNode.Description).toString().equals(RSSNode.Empty)) {
		        holder.description.setVisibility(View.GONE);
		        holder.description.setText("");
		    } 
		    else
		    {
		        holder.description.setVisibility(View.VISIBLE);
		        holder.description.setText(Html.fromHtml(map.get(RSSNode.Description).toString()));
		        if(IsHindi)
		        {
		        	holder.description.setTextSize(22);
		        }
		    }
        	// The tag stores the item's Link for code that reads it from the description view.
        	holder.description.setTag(map.get(RSSNode.Link).toString());
        	
		   	//Values
		    final String guid = map.get(RSSNode.Guid).toString();
            // These values are final so the listeners below capture this row's data and not that
            // of whichever item the recycled view shows later.
            final String subject = SetTitle(Html.fromHtml(map.get(RSSNode.Title).toString()).toString(), type);
            final String title = Html.fromHtml(map.get(RSSNode.Title).toString()).toString();
            final String shareTitle = Html.fromHtml(map.get(RSSNode.ShareTitle).toString()).toString();
            final String description = Html.fromHtml(map.get(RSSNode.Description).toString()).toString();
        	final String url = map.get(RSSNode.Url).toString();
        	final String category = Html.fromHtml(cat).toString();
        	final String caturl = att.get(RSSNode.CatUrlItem).toString();
        	final String image = map.get(RSSNode.Image).toString();
        	final String picsms = map.get(RSSNode.Picsms).toString();
        	final String ratingurl = att.get(RSSNode.RatingUrlItem).toString();
            
            // SMS rows have three picture-message states. If the setting is on, the image shows at
            // once. If it is off and SoftRef.ShowPicSMS(guid) is false, only a reveal button
            // shows, and only when a picsms URL exists. Otherwise the image shows with the button
            // unclickable.
            if(Is.True(type, RSSNode.SMS)) 
            {
                if(ShowPicSMS)
            	{
            		holder.picsms.setClickable(false);
            		holder.picsms.setVisibility(View.GONE);
            		holder.thumb_picsms.setVisibility(View.VISIBLE);
            		holder.thumb_picsms.setClickable(true);
            		holder.thumb_picsms.setOnLongClickListener(new View.OnLongClickListener() {
                        public boolean onLongClick(View v) {
                        	DownloadVisual(holder.thumb_picsms, picsms);
                            return false;
                        }
                    });
                    if(picsms.equals(RSSNode.Null) || picsms.equals(RSSNode.QuestionMark) || picsms.equals(RSSNode.Empty))
                    {
                    	holder.thumb_picsms.setImageBitmap(null);
                    }
                    else
                    {
                        imageDownloader.download(picsms, holder.thumb_picsms);
                    }
            	}
        		else
        		{
        			// A marker picsms value hides both the button and the image, so there is
        			// nothing to reveal.
        			if(!SoftRef.ShowPicSMS(guid))
        			{
        		       	holder.picsms.setVisibility(View.GONE);
		            	holder.thumb_picsms.setImageBitmap(null);
		            	holder.thumb_picsms.setVisibility(View.GONE);	
		            	holder.thumb_picsms.setClickable(false);
		            	if(picsms.equals(RSSNode.Null) || picsms.equals(RSSNode.QuestionMark) || picsms.equals(RSSNode.Empty))
        		        {
                		    holder.thumb_picsms.setImageBitmap(null);
		                	holder.thumb_picsms.setVisibility(View.GONE);
                		    holder.thumb_picsms.setClickable(false);
				        	holder.picsms.setClickable(false);
        		        }
						else
						{
							holder.picsms.setVisibility(View.VISIBLE);
							holder.picsms.setClickable(true);
							holder.picsms.setOnClickListener(new View.OnClickListener() 
							{
								public void onClick(View v) 
								{  				
			                    	// The guid is recorded in SoftRef.picsms before the image is
			                    	// loaded, so this item's reveal is remembered across rebinds
			                    	// through that set.
			                    	SoftRef.picsms.add(guid);
									holder.thumb_picsms.setVisibility(View.VISIBLE);
			                		holder.thumb_picsms.setClickable(true);
			                		holder.thumb_picsms.setOnLongClickListener(new View.OnLongClickListener() {
			                            public boolean onLongClick(View v) {
			                            	DownloadVisual(holder.thumb_picsms, picsms);
			                                return false;
			                            }
			                        });
				                    imageDownloader.download(picsms, holder.thumb_picsms);
								}
							});		      
						}
        			}
        			else
        			{     
	                    // The later setOnLongClickListener call replaces the earlier one, so a
	                    // long press here saves the picsms image.
	                    holder.picsms.setClickable(false);       
			        	holder.picsms.setVisibility(View.VISIBLE);
	              		holder.thumb_picsms.setClickable(true);
	              		holder.thumb_picsms.setOnLongClickListener(new View.OnLongClickListener() {
	                          public boolean onLongClick(View v) {
	                          	DownloadVisual(holder.thumb_picsms, image);
	                              return false;
	                          }
	                      });	
	              		holder.thumb_picsms.setVisibility(View.VISIBLE);
	              		holder.thumb_picsms.setClickable(true);
	              		holder.thumb_picsms.setOnLongClickListener(new View.OnLongClickListener() {
                          public boolean onLongClick(View v) {
                          	DownloadVisual(holder.thumb_picsms, picsms);
                              return false;
                          }
                      });
			            imageDownloader.download(picsms, holder.thumb_picsms);
		           	}
        		}
     
            }
            else {
            	// Non-SMS rows never show the picture-message views.
            	holder.thumb_picsms.setImageBitmap(null);
            	holder.thumb_picsms.setVisibility(View.GONE);
        	    holder.thumb_picsms.setClickable(false);
	        	holder.picsms.setClickable(false);
            }
            
		   	//check if items exist in database
			favouriteTable.open();		
			if(favouriteTable.HasRow_(guid, type))
			{
				holder.favourite.setTag(RSSNode.True);
				holder.favourite_image.setImageResource(R.drawable.icon_favourite_done_selected);
			}
			else
			{
				holder.favourite.setTag(RSSNode.False);
				holder.favourite_image.setImageResource(R.drawable.icon_favourite);
			}		
			favouriteTable.close();
			
			likeTable.open();		
			// A stored value equal to RSSNode.Like marks like. Any other stored value marks
			// dislike, and no row means neither.
			if(likeTable.HasRow_(guid, type))
			{
				if(likeTable.selectValue_(guid, type).equals(RSSNode.Like))
				{
					holder.like.setTag(RSSNode.True);
					holder.dislike.setTag(RSSNode.False);

					holder.like_image.setImageResource(R.drawable.icon_like_done);
					holder.dislike_image.setImageResource(R.drawable.icon_dislike);
				}
				else
				{
					holder.like.setTag(RSSNode.False);
					holder.dislike.setTag(RSSNode.True);

					holder.like_image.setImageResource(R.drawable.icon_like);
					holder.dislike_image.setImageResource(R.drawable.icon_dislike_done);
				}
			}
			else
			{
		        holder.like.setTag(RSSNode.False);
        		holder.dislike.setTag(RSSNode.False);

				holder.like_image.setImageResource(R.drawable.icon_like);
				holder.dislike_image.setImageResource(R.drawable.icon_dislike);
			}		
			likeTable.close();
           		
			//LISTENERS

			if(!caturl.equals(RSSNode.Empty))
			{
                holder.content.setOnClickListener(new View.OnClickListener() 
        		{
        			public void onClick(View v) 
        			{  				
        				if(Is.True(type, RSSNode.SMS)) content.Display(RSSPaths.url(RSSPaths.urlSettings(caturl)));
        				if(Is.True(type, RSSNode.Jokes)) content_jokes.Display(RSSPaths.url(RSSPaths.urlSettings(caturl)));
        				if(Is.True(type, RSSNode.Visuals)) content_visuals.Display(RSSPaths.url(RSSPaths.urlSettings(caturl)));
        				if(Is.True(type, RSSNode.Videos)) content_videos.Display(RSSPaths.url(RSSPaths.urlSettings(caturl)));
        			}
        		});	
			}		
			else holder.content.setOnClickListener(null);
			
			// Without a rating URL, the like and dislike buttons are hidden; their handlers check
			// the URL again before acting.
			if(ratingurl.equals(RSSNode.Empty))
			{
                holder.like.setVisibility(View.GONE);
                holder.dislike.setVisibility(View.GONE);
			}
			else
			{
                holder.like.setVisibility(View.VISIBLE);
                holder.dislike.setVisibility(View.VISIBLE);
			}
			
			// The toggle is driven by the like tag. If already liked, the stored row is deleted,
			// both buttons reset and Dislike is posted. Otherwise Like is stored by update or
			// insert, the like icon is filled and Like is posted.
			holder.like.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{  
					if(!ratingurl.equals(RSSNode.Empty))
					{
						if(holder.like.getTag().equals(RSSNode.True))
						{					
							likeTable.open();
							if(likeTable.HasRow_(guid, type))
							{
								likeTable.deleteRow(guid, type);
							}
							likeTable.close();
							
							holder.like.setTag(RSSNode.False);
							holder.dislike.setTag(RSSNode.False);

							holder.like_image.setImageResource(R.drawable.icon_like);
		                    holder.dislike_image.setImageResource(R.drawable.icon_dislike);
		                    
		                    Star.PostData(ratingurl, RSSNode.Dislike);
						}
						else
						{
							likeTable.open();
							if(likeTable.HasRow_(guid, type))
							{
								likeTable.updateSetting_(guid, type, RSSNode.Like);
							}
							else
							{
								likeTable.createSetting_(guid, type, RSSNode.Like);
							}
							likeTable.close();
							
							holder.like.setTag("true"); 
							holder.dislike.setTag(RSSNode.False);	

		                    holder.like_image.setImageResource(R.drawable.icon_like_done);
		                    holder.dislike_image.setImageResource(R.drawable.icon_dislike);
		                    
		                    Star.PostData(ratingurl, RSSNode.Like);
						}
					}
				}
			});
                    	
			// Mirror of the like handler. Clearing a dislike deletes the row and posts Like;
			// setting one stores Dislike, fills the dislike icon and posts Dislike.
			holder.dislike.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{  
					if(!ratingurl.equals(RSSNode.Empty))
					{
						if(holder.dislike.getTag().equals(RSSNode.True))
						{						
							likeTable.open();		
							if(likeTable.HasRow_(guid, type))
							{
								likeTable.deleteRow(guid, type);
							}
							likeTable.close();
							
							holder.like.setTag(RSSNode.False);
							holder.dislike.setTag(RSSNode.False);		

		                    holder.like_image.setImageResource(R.drawable.icon_like);
		                    holder.dislike_image.setImageResource(R.drawable.icon_dislike);
		                    
		                    Star.PostData(ratingurl, RSSNode.Like);
		                    
						}
						else
						{
							likeTable.open();
							if(likeTable.HasRow_(guid, type))
							{
								likeTable.updateSetting_(guid, type, RSSNode.Dislike);
							}
							else
							{
								likeTable.createSetting_(guid, type, RSSNode.Dislike);
							}
							likeTable.close();
							
							holder.like.setTag(RSSNode.False);
							holder.dislike.setTag(RSSNode.True);		
							
		                    holder.like_image.setImageResource(R.drawable.icon_like);
		                    holder.dislike_image.setImageResource(R.drawable.icon_dislike_done);
		                    
		                    Star.PostData(ratingurl, RSSNode.Dislike);
						}
					}
				}
			});
			
			// Builds a new Dialogs.Share for the row's type, stores it in the shared dialogShare
			// field and shows it. The Visuals, Jokes, Videos, Releases and SMS tests are tried in
			// that order, and the first match wins.
			holder.share.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{  
					if(Is.True(type, RSSNode.Visuals))
					{
			            // Both picsms outcomes build the same visuals dialog with the row's
			            // thumbnail and image.
			            if(picsms.equals(RSSNode.Null) || picsms.equals(RSSNode.QuestionMark) || picsms.equals(RSSNode.Empty))
			            {	
							dialogShare = new Dialogs.Share(activity, mContext, la,
					        		subject, description.replaceAll("<br>", "\n").replaceAll("<br />", "\n")
					        		,url, "visuals", holder.thumb, image, whatsapppackageName, whatsappname);
			            }
			            else
			            {
			            	dialogShare = new Dialogs.Share(activity, mContext, la,
			            			subject, description.replaceAll("<br>", "\n").replaceAll("<br />", "\n")
			        		,url, "visuals", holder.thumb, image, whatsapppackageName, whatsappname);
			            }				
					}
					else if(Is.True(type, RSSNode.Jokes))
					{
						// A marker description is left out of the shared body. Otherwise <br> and
						// <br /> tags become newlines.
						String jokes_share_desc = "";
						if(!description.equals(RSSNode.Null) && !description.equals(RSSNode.QuestionMark) && !description.equals(RSSNode.Empty))
						{
							jokes_share_desc = description.replaceAll("<br>", "\n").replaceAll("<br />", "\n");
						}
						// The HTML body links the share title to the item URL, adds the
						// description in a paragraph and ends with a fixed app link. For example,
						// title T with URL U gives a bold link with text T pointing to U.
						final String body = "<!DOCTYPE html><html><body><b><a href=\"" + url + "\" target=\"_blank\">" + ShareTitle(title, shareTitle) + "</a></b><p>"
								+ jokes_share_desc + "</p><p><a href=\"https://play.google.com/store/apps/details?id=com.santabanta.bollywood\" target=\"_blank\">Sent from App</a> from <a href=\"http://www.santabanta.com\" target=\"_blank\">SantaBanta.com</a></p></body></html>";
						dialogShare = new Dialogs.Share(activity, mContext, la,
								Catname + ": " + subject, body, url, "slideshow", holder.thumb, image, whatsapppackageName, whatsappname, body);
					}
					else if(Is.True(type, RSSNode.Videos))
					{
						String video_share_desc = "";
						if(!description.equals(RSSNode.Null) && !description.equals(RSSNode.QuestionMark) && !description.equals(RSSNode.Empty))
						{
							video_share_desc = description.replaceAll("<br>", "\n").replaceAll("<br />", "\n");
						}
						final String body = "<!DOCTYPE html><html><body><b><a href=\"" + url + "\" target=\"_blank\">" + ShareTitle(title, shareTitle) + "</a></b><p>"
						+ video_share_desc + "</p><p><a href=\"https://play.google.com/store/apps/details?id=jokes.santabanta.com\" target=\"_blank\">Sent from App</a> from <a href=\"http://www.santabanta.com\" target=\"_blank\">SantaBanta.com</a></p></body></html>";
						dialogShare = new Dialogs.Share(activity, mContext, la,
								Catname + " Video" + ": " + subject, body, url, "video", holder.thumb, image, whatsapppackageName, whatsappname, body);
					}
					else if(Is.True(type, RSSNode.Releases))
					{
						String releases_share_desc = "";
						if(!description.equals(RSSNode.Null) && !description.equals(RSSNode.QuestionMark) && !description.equals(RSSNode.Empty))
						{
							releases_share_desc = description.replaceAll("<br>", "\n").replaceAll("<br />", "\n");
						}
						final String body = "<!DOCTYPE html><html><body><b><a href=\"" + url + "\" target=\"_blank\">" + ShareTitle(title, shareTitle) + "</a></b><p>"
						+ releases_share_desc + "</p><p><a href=\"https://play.google.com/store/apps/details?id=jokes.santabanta.com\" target=\"_blank\">Sent from App</a> from <a href=\"http://www.santabanta.com\" target=\"_blank\">SantaBanta.com</a></p></body></html>";
						dialogShare = new Dialogs.Share(activity, mContext, la,
								Catname + ": " + subject, body, url, "video", holder.thumb, image, whatsapppackageName, whatsappname, body);
					}
					else if(Is.True(type, RSSNode.SMS))
					{
						String sms_share_desc = "";
						if(!description.equals(RSSNode.Null) && !description.equals(RSSNode.QuestionMark) && !description.equals(RSSNode.Empty))
						{
							sms_share_desc = description.replaceAll("<br>", "\n").replaceAll("<br />", "\n");
						}
						final String body = "<!DOCTYPE html><html><body><b><a href=\"" + url + "\" target=\"_blank\">" + ShareTitle(title, shareTitle) + "</a></b><p>"
						+ sms_share_desc + "</p><p><a href=\"https://play.google.com/store/apps/details?id=jokes.santabanta.com\" target=\"_blank\">Sent from App</a> from <a href=\"http://www.santabanta.com\" target=\"_blank\">SantaBanta.com</a></p></body></html>";
						dialogShare = new Dialogs.Share(activity, mContext, la,
								Catname + ": " + subject, body, url, "video", holder.thumb, image, whatsapppackageName, whatsappname, body);
					}
					else
					{
			            // Fallback for types not matched above. Without a picsms image, a
			            // text-only share uses a fixed title chosen from the screen name; with
			            // one, the picsms image is sent and a marker subject is replaced by a
			            // fixed word.
			            if(picsms.equals(RSSNode.Null) || picsms.equals(RSSNode.QuestionMark) || picsms.equals(RSSNode.Empty))
			            {
							dialogShare = new Dialogs.Share(activity, MainTitleSMS(Name),
									description.replaceAll("<br>", "\n").replaceAll("<br />", "\n") + author, url);
	            		}
			            else
			            {
			            	String new_subject = subject;
			            	if(subject.equals(RSSNode.Null) || subject.equals(RSSNode.QuestionMark) || subject.equals(RSSNode.Empty))
			            	{
			            		new_subject = "SantaBanta";
			            	}
			            	
			            	dialogShare = new Dialogs.Share(activity, mContext, la,
			            			new_subject, description.replaceAll("<br>", "\n").replaceAll("<br />", "\n") + author, url, "sms", holder.thumb_picsms, picsms, whatsapppackageName, whatsappname);
			            }	
					}
					// dialogShare is overwritten on every share click, so the forward and whatsapp
					// buttons later use the dialog of the last shared row.
					dialogShare.show();	
				}
			});
                    	
			// Shown only when the constructor found a messages target. Every branch sends the
			// subject plus a line with the category prefix, subject and URL to that target.
			if(messages)
			{
                holder.forward.setVisibility(View.VISIBLE);
	            holder.forward.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v) 
					{  
		            	if(Is.True(type, RSSNode.Visuals)) dialogShare.Email(messagespackageName, messagesname, activity, subject, Catname + " Gallery: " +  subject + "\n\n" + url + " \n\nfrom SantaBanta.com");
		            	else if(Is.True(type, RSSNode.Jokes)) dialogShare.Email(messagespackageName, messagesname, activity, subject, Catname + ": " + subject + "\n\n" + url + " \n\nfrom SantaBanta.com");
		            	else if(Is.True(type, RSSNode.Videos)) dialogShare.Email(messagespackageName, messagesname, activity, subject, Catname + " Video: " + subject + "\n\n" + url + " \n\nfrom SantaBanta.com");
		            	else if(Is.True(type, RSSNode.SMS)) dialogShare.Email(messagespackageName, messagesname,activity, subject, Catname + ": " + subject + "\n\n" + url + " \n\nfrom SantaBanta.com");
	            		else dialogShare.Email(messagespackageName, messagesname, activity, subject, Catname + ": " +  subject + "\n\n" + url + " \n\nfrom SantaBanta.com");
	                }
				});	        
			}
			else
			{
                holder.forward.setVisibility(View.GONE);
			}
			
            // With a facebook target found, the share goes to it directly. Otherwise the item URL
            // is appended unencoded to the web sharer address and opened with an ACTION_VIEW
            // intent.
            holder.facebook.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{  
					if(fb) dialogShare.SocialNetwork(fbpackageName, fbname, activity, subject, url);
					else
					{
		        		String urlfb = "http://www.facebook.com/sharer.php?u=" + url;
		        		Intent intent = new Intent(Intent.ACTION_VIEW);
		        	    intent.setData(Uri.parse(urlfb));
		        		activity.startActivity(intent);
					}
                }
			});
            
            // The favourite tag decides the toggle. Removing deletes the stored row if present;
            // adding inserts only when no row exists, so repeated taps never create duplicates.
            holder.favourite.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{  
					favouriteTable.open();

					if(holder.favourite.getTag().equals(RSSNode.True))
					{
						if(favouriteTable.HasRow_(guid, type))
						{
							favouriteTable.deleteRow_(guid, type);
						}					
						holder.favourite.setTag(RSSNode.False);
						holder.favourite_image.setImageResource(R.drawable.icon_favourite);
					}
					else
					{	
						// For videos, the picsms column instead holds the type, video type and
						// video file joined by newlines, so the favourite can replay the video.
						// For example, T, V and F give "T\nV\nF".
						String picsms_new = picsms;
						if(Is.True(type, RSSNode.Videos)) 
						{
							picsms_new = type + "\n" + map.get(RSSNode.VideoType).toString() + "\n" + map.get(RSSNode.VideoFile).toString();
						}						
						
						if(!favouriteTable.HasRow_(guid, type))
							favouriteTable.createSetting_(guid, type, url, title, map.get(RSSNode.Description).toString(), category, caturl, image, ratingurl, picsms_new);
                        holder.favourite.setTag(RSSNode.True);
                        holder.favourite_image.setImageResource(R.drawable.icon_favourite_done_selected);
					}
					favouriteTable.close();
                }
			});

            // Shown only when a whatsapp target was found. The subject carries the category prefix
            // and title, and the body carries only the URL and a closing line.
            if(whatsapp)
			{
                holder.whatsapp.setVisibility(View.VISIBLE);
	            holder.whatsapp.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v) 
					{  
		            	if(Is.True(type, RSSNode.Visuals)) dialogShare.Email(whatsapppackageName, whatsappname, activity, Catname + " Gallery: " +  subject, "\n\n" + url + " \n\nfrom SantaBanta.com");
		            	else if(Is.True(type, RSSNode.Jokes)) dialogShare.Email(whatsapppackageName,  whatsappname, activity, Catname + " : " + subject, "\n\n" + url + " \n\nfrom SantaBanta.com");
		            	else if(Is.True(type, RSSNode.Videos)) dialogShare.Email(whatsapppackageName,  whatsappname, activity, Catname + " Video: " + subject, "\n\n" + url + " \n\nfrom SantaBanta.com");
		            	else if(Is.True(type, RSSNode.SMS)) dialogShare.Email(whatsapppackageName,  whatsappname, activity, Catname + " : " + subject, "\n\n" + url + " \n\nfrom SantaBanta.com");
	            		else dialogShare.Email(whatsapppackageName,  whatsappname, activity, Catname + " : " +  subject, "\n\n" + url + " \n\nfrom SantaBanta.com");
	                }
				});	        
			}
			else
			{
                holder.whatsapp.setVisibility(View.GONE);
			}
            	
            // Only the Null and QuestionMark markers hide the thumbnail; an Empty image value
            // still goes to the downloader.
            if(!image.equals(RSSNode.Null) && !image.equals(RSSNode.QuestionMark))
		    {
				if(Is.True(type, RSSNode.Videos))
				{
					// On screens over 6 inches, the video thumbnail is set to 500 by 313 pixels,
					// about 1.6 to 1. The params object is changed in place, so recycled rows keep
					// this size.
					if(ScreenSize > 6)
					{
						ViewGroup.LayoutParams layoutParams = holder.thumb.getLayoutParams();
						layoutParams.width = 500;
						layoutParams.height = 313;
						holder.thumb.setLayoutParams(layoutParams);
					}
				}
                holder.thumb.setVisibility(View.VISIBLE);
                holder.thumb_frame.setVisibility(View.VISIBLE);
                imageDownloader.download(image, holder.thumb);  
                holder.thumb.setClickable(true);
                // A long press saves the shown thumbnail for every type except videos; returning
                // false lets the click handling continue.
                holder.thumb.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View v) {
                    	if(!Is.True(type, RSSNode.Videos))
                    	{
                    		DownloadVisual(holder.thumb, image);
                    	}
                        return false;
                    }
                });	        	              	   

			    // A thumbnail tap opens the video player for videos, the story screen for SMS and
			    // the slideshow for jokes, passing the item's video fields or Link. Other types
			    // get no click listener set here.
			    if(Is.True(type, RSSNode.Videos))
			    {
				    holder.thumb_video.setVisibility(View.VISIBLE);
				    holder.thumb.setOnClickListener(new View.OnClickListener() 
					{
						public void onClick(View v) 
						{  					
					      	Intent intent = new Intent(mContext, ActivityVideo.class);
					       	intent.putExtra(RSSNode.VideoType, map.get(RSSNode.VideoType).toString());
					        intent.putExtra(RSSNode.VideoFile, map.get(RSSNode.VideoFile).toString());
					       	activity.startActivity(intent);
						}
					});
			    }
			    else if(Is.True(type, RSSNode.SMS))
			    {
				    holder.thumb_video.setVisibility(View.GONE);
				    holder.thumb.setOnClickListener(new View.OnClickListener() 
					{
						public void onClick(View v) 
						{ 
							Intent intent = new Intent(mContext, ActivityStory.class);
						    intent.putExtra(RSSNode.Link,map.get(RSSNode.Link).toString());
					       	activity.startActivity(intent);
						}
					});

			    }
			    else if(Is.True(type, RSSNode.Jokes))
			    {
				    holder.thumb_video.setVisibility(View.GONE);
				    holder.thumb.setOnClickListener(new View.OnClickListener() 
					{
						public void onClick(View v) 
						{ 
							Intent intent = new Intent(mContext, ActivitySlideshow.class);
						    intent.putExtra(RSSNode.Link, map.get(RSSNode.Link).toString());
					       	activity.startActivity(intent);
						}
					});
			    }
		   }  
		   else {
			    holder.thumb.setVisibility(View.GONE);
			    holder.thumb_frame.setVisibility(View.GONE);
			    holder.thumb.setImageBitmap(null);
			    holder.thumb.setClickable(false);
		    }
		    
		    // Only rows whose type matches the literal "releases" show a formatted publish date,
		    // and only when PubDate is not the Empty marker.
		    if(Is.True(type, "releases") && !Is.True(map.get(RSSNode.PubDate), RSSNode.Empty))
		    {
		    	holder.releasedate.setVisibility(View.VISIBLE);
		    	holder.releasedate.setText(DateUtil.DateFormat(map.get(RSSNode.PubDate).toString()));
			} 
		    else
		    {
		    	holder.releasedate.setVisibility(View.GONE);
		    	holder.releasedate.setText("");
		    }
        }
        catch (Exception exception){
        	
        }
        
	    // Reached after a binding failure too, so the view is returned partly bound.
	    return vi;
    }
    
    
	/**
	 * shareTitle is the share-specific title. It is used unless it is a marker value, in which case
	 * the display title is used.
	 */
	private String ShareTitle(String title, String shareTitle)
	{
		if(Is.True(shareTitle, RSSNode.Empty) || Is.True(shareTitle, RSSNode.Null) || Is.True(shareTitle, RSSNode.QuestionMark))
			return title;
		else
			return shareTitle;
	}

	/**
	 * Used for every type, not only videos. Returns the category name unless it is one of the
	 * three markers, in which case the fallback name is returned.
	 */
	private String SetVideoShareSubject(String att, String name)
	{
    	if(att.equals(RSSNode.QuestionMark) || att.equals(RSSNode.Null) || att.equals(RSSNode.Empty))
    		return name;
    	else
    		return att;
	}
    
	/**
	 * The tests run in order and do not stop at a match, so when a name passes several checks the
	 * last matching title wins; an unmatched name is returned as is.
	 */
	private String MainTitleSMS(String name)
	{
		String title = name;

		if(Is.True(name, RSSNode.SMS)) title = "SantaBanta SMS";
		if(Is.True(name, RSSNode.Restricted)) title = "SantaBanta Mature SMS";
		if(Is.True(name, RSSNode.Hindi)) title = "SantaBanta Hindi SMS";
		if(Is.True(name, RSSNode.HindiRestricted)) title = "SantaBanta Mature Hindi SMS";

		return title;
	}
	
	private String SetTitle(String subject, String type)
	{
		if(!subject.equals(RSSNode.Null) && !subject.equals(RSSNode.QuestionMark) && !subject.equals(RSSNode.Empty))
		{
			Is.True(type, RSSNode.SMS);
			Is.True(type, RSSNode.Jokes);
			Is.True(type, RSSNode.Visuals);
		}
		
		return subject;
	}
	
	/**
	 * Saves the bitmap an ImageView already shows rather than downloading the URL again. Nothing
	 * happens without an SD card; otherwise a new thread writes the file and posts an empty
	 * message to lazyHandler.
	 */
	private void DownloadVisual(final ImageView imageview, final String ImageUrl)
	{
		if(SDCard.isSdPresent())
		{
			final Thread save = new Thread(new Runnable() 
	    	{
				public void run() 
				{
			    	try {
					// A drawable that is not a BitmapDrawable throws ClassCastException, and a
					// missing one throws NullPointerException. Both are caught and logged, and no
					// message is sent.
					Drawable drawable = imageview.getDrawable();
			    	Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();  
			    	if(bitmap != null) 
			    	{
			    		// The file name is the URL text after the last slash: ".../img/pic.jpg" is
			    		// saved as imageDirectory plus "/pic.jpg". A URL without a slash gives
			    		// lastIndexOf of -1, so the whole URL becomes the name.
			    		Download.SaveAsJpg(bitmap, Static.imageDirectory + "/" + ImageUrl.substring( ImageUrl.lastIndexOf('/')+1, ImageUrl.length()));
			        	Message message = lazyHandler.obtainMessage();
			        	lazyHandler.sendMessage(message);
			    	}
				}
			    	catch(Exception e)
			    	{
			    		Logs.Show("LazyAdapter.DownloadVisual", "" + e);
			    	}
				}
	    	});
			save.start();		
		}
			
	}
	
	/**
	 * Same save step as DownloadVisual. It then hands the saved file's path and the whatsapp
	 * target to lazyHandler_whatsapp, but only when Files.HasFile confirms the file exists.
	 */
	private void DownloadVisualAndSend(final ImageView imageview, final String ImageUrl, final String whatsapppackageName, final String whatsappname, final String subject)
	{
		if(SDCard.isSdPresent())
		{
			final Thread save = new Thread(new Runnable() 
	    	{
				public void run() 
				{
			    	try {
					Drawable drawable = imageview.getDrawable();
			    	Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();  
			    	if(bitmap != null) 
			    	{
			    		Download.SaveAsJpg(bitmap, Static.imageDirectory + "/" + ImageUrl.substring( ImageUrl.lastIndexOf('/')+1, ImageUrl.length()));
			    		final String image = Static.imageDirectory + "/" + ImageUrl.substring( ImageUrl.lastIndexOf('/')+1, ImageUrl.length());
			        	if(Files.HasFile(image))
			        	{
					       	HashMap<Object, Object> map = new HashMap<Object, Object>();	
			        		map.put("whatsapppackageName", whatsapppackageName);
			        		map.put("whatsappname", whatsappname);
			        		map.put("subject", subject);
			        		map.put("image", image);
					       	// The message has what 0 and a map as its object, with the keys
					       	// whatsapppackageName, whatsappname, subject and image holding the
					       	// saved path.
					       	Message message = lazyHandler_whatsapp.obtainMessage(0, map);
				           	lazyHandler_whatsapp.sendMessage(message);
			        	}
			    	}
				}
			    	catch(Exception e)
			    	{
			    		Logs.Show("LazyAdapter.DownloadVisualAndSend", "" + e);
			    	}
				}
	    	});
			save.start();		
		}
			
	}

	/**
	 * Uses the android.content ClipboardManager and its setText to put the view's current text on
	 * the clipboard.
	 */
	@SuppressLint("NewApi")
	private void CopyText(TextView text)
	{	
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text.getText());
	}
}
