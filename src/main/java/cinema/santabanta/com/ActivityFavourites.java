/*
 * Shows saved favourites in four swipeable tabs held by one ViewFlipper, with child 0 to 3 mapped
 * to the SMS, Jokes, Visuals and Videos lists, each driven by its own ContentFavourites
 * controller. onCreate finds the views, loads the fade animations, builds the four controllers,
 * reads an optional start tab from the intent extras and calls Start, which loads the slide
 * animations and switches to that tab. Bottom tab buttons and horizontal flings both end in
 * loading, which closes the menu panel, highlights the chosen bottom tab and asks that tab's
 * controller to display its list. A menu panel toggles between a settings page and a sort list
 * whose picks redisplay a tab with a chosen link, and the back and favourite buttons close the
 * screen through Activities.Finish.
 */
package cinema.santabanta.com;

import activities.Activities;

import adapter.ViewHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import asist.Convert;
import asist.Misc;
import asist.RSSPaths;
import asist.Screen;
import asist.Static;

import com.google.android.gms.ads.AdView;

import java.util.HashMap;

import master.ContentFavourites;

import sqllite.FavouriteTable;
import sqllite.LikeTable;
import sqllite.SettingsTable;

public class ActivityFavourites extends Activity {
	
	/**
	 * mContext is the application context, used for the tables, animations and intents; activity
	 * is this instance, passed wherever an Activity is required.
	 */
	private Context mContext;
    private Activity activity;
    private ViewFlipper viewFlipper;
    private View view_top_sms, view_top_jokes, view_top_visuals, view_top_visuals_1, view_backcat_sms, view_backcat_jokes, view_backcat_visuals, view_backcat_visuals_1;
    private TextView screen_title_sms, screen_title_jokes, screen_title_visuals, screen_title_visuals_1,ButtonText3;
    private ImageView ButtonImage0, ButtonImage1,ButtonImage2, ButtonImage3;
    private FrameLayout ButtonFrame0, ButtonFrame1, ButtonFrame2, ButtonFrame3;
    private FrameLayout frame_top_sms, frame_top_jokes, frame_top_visuals, frame_top_visuals_1;
    private LinearLayout linear_settings, linear_settings_inner, linear_backcat_sms, linear_backcat_jokes, linear_backcat_visuals, linear_backcat_visuals_1;
    private LinearLayout linear_favourite_sms, linear_favourite_jokes, linear_favourite_visuals, linear_favourite_visuals_1;
    private LinearLayout linear_menu_sms, linear_menu_jokes, linear_menu_visuals, linear_menu_visuals_1;
    private ListView listview_content_sms, listview_content_jokes, listview_content_visuals, listview_content_visuals_1, listview_sort;
    private FrameLayout frame_sort_button, frame_settings_button, frame_help_button, frame_categories_button, frame_sort_close;
    private LinearLayout linear_sort_inner;
    private FrameLayout frame_sort_main;
    private AdView adview_main, adview_jokes,adview_sms,adview_visuals,adview_visuals_1;
    private LikeTable likeTable;
    private FavouriteTable favouriteTable;

    private SettingsTable settingsTable;

    /* FLING */
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    /**
     * Swipe limits in pixels of travel and pixels per second of speed, the units MotionEvent and
     * onFling report; only onFling reads them.
     */
    private final int SWIPE_MIN_DISTANCE = 200;
    private final int SWIPE_MAX_OFF_PATH = 250;
    private final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Index of the current tab, 0 SMS, 1 Jokes, 2 Visuals, 3 Videos; the fling handlers step it
     * with wrap-around and pass it to loading.
     */
    private int SelectedScreen = 0;
    private Animation slideLeftIn, slideLeftOut, slideRightIn, slideRightOut;

    /* CONTENT */

    private ContentFavourites content_sms, content_jokes, content_visuals, content_videos;
    /**
     * animation1 fades the menu panel in and animation2 fades it out; the listeners set in
     * SetAnimations fix the panel's final visibility when each one ends.
     */
    private Animation animation1,animation2;
    private Animation animation_sort1,animation_sort2;
    /**
     * Per-tab URL strings, starting from the RSSPaths defaults in onCreate and replaced by the
     * intent's Url extra for the tab named in the extras.
     */
    private String getSMSDefault = "",getJokesDefault = "", getVisualsDefault = "", getVisualsDefault_1 = "";
    
    @SuppressWarnings({})
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because the framework
        // rejects feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        mContext = getApplicationContext();
        activity = ActivityFavourites.this;
        Activities.Set(activity);
        Screen.Set(activity,this.getResources().getConfiguration().orientation);
        favouriteTable = new FavouriteTable(mContext);
        // SetupControls must run before the controllers are built, since their constructors
        // receive the list views, titles and ad views it looks up and would otherwise get null.
        SetupControls();
        // The fade animations must exist before Start, because loading calls DoOnFling, which
        // starts animation2 on the menu panel.
        SetAnimations();
        // One controller per tab, each bound to its own list, title and ad view, while all four
        // share the single sort list.
        content_sms = new ContentFavourites(mContext, activity, listview_content_sms, listview_sort, screen_title_sms,RSSNode.SMS, adview_sms);
        content_jokes = new ContentFavourites(mContext, activity, listview_content_jokes, listview_sort, screen_title_jokes,RSSNode.Jokes, adview_jokes);
        content_visuals = new ContentFavourites(mContext, activity, listview_content_visuals, listview_sort, screen_title_visuals,RSSNode.Visuals, adview_visuals);
        content_videos = new ContentFavourites(mContext, activity, listview_content_visuals_1, listview_sort, screen_title_visuals_1,RSSNode.Videos, adview_visuals_1);
	    // Each tab's URL starts from its RSSPaths default; the Videos URL starts empty and only
	    // gets a value when the extras name tab 3.
	    getSMSDefault = RSSPaths.getSMSDefault;
	    getJokesDefault = RSSPaths.getJokesDefault;
	    getVisualsDefault = RSSPaths.getVisualsDefault;
        // Optional extras pick the start tab and a URL for it, and an empty Url falls back to the
        // tab's default. Example: Tab 1 with an empty Url leaves getJokesDefault at
        // RSSPaths.getJokesDefault and the screen opens on the Jokes tab.
        Bundle extras = getIntent().getExtras();
	    if(extras != null) {
		    // A tab of -1 skips the whole block, so SelectedScreen stays 0 and the activity opens
		    // on the SMS tab.
		    int tab = Convert.ToInt(extras.get(RSSNode.Tab), -1);
		    if(tab != -1) {
			    if(tab == 0) {
				    getSMSDefault = Convert.toString(extras.get(RSSNode.Url));
				    if(getSMSDefault.equals(RSSNode.Empty)) {
					    getSMSDefault = RSSPaths.getSMSDefault;
				    }
			    }
			    if(tab == 1) {
				    getJokesDefault = Convert.toString(extras.get(RSSNode.Url));
				    if(getJokesDefault.equals(RSSNode.Empty)) {
					    getJokesDefault = RSSPaths.getJokesDefault;
				    }
			    }
			    if(tab == 2) {
				    getVisualsDefault = Convert.toString(extras.get(RSSNode.Url));
				    if(getVisualsDefault.equals(RSSNode.Empty)) {
					    getVisualsDefault = RSSPaths.getVisualsDefault;
				    }
			    }
			    if(tab == 3) {
				    getVisualsDefault_1 = Convert.toString(extras.get(RSSNode.Url));
				    if(getVisualsDefault_1.equals(RSSNode.Empty)) {
					    getVisualsDefault_1 = RSSPaths.getVisualsDefault;
				    }
			    }
			    // Any tab other than -1 becomes the start screen as read here; a value outside 0
			    // to 3 matches none of the URL branches above and reaches Start unchanged.
			    SelectedScreen = Convert.ToInt(extras.get(RSSNode.Tab));
		    }
	    }
        Start(SelectedScreen);
    }

    /**
     * Tab 0 is the flipper's first child, so it is shown without switching or sliding; any other
     * tab is switched to with the left-slide pair before its content loads.
     */
    private void Start(int tab)
    {
        // fling must run first: it loads the slide animations used just below and by every bottom
        // tab button, and attaches the swipe detector to the four lists.
        fling();
    	if(tab == 0)
        {
            loading(0);
        }
    	else
    	{
            viewFlipper.setInAnimation(slideLeftIn);
            viewFlipper.setOutAnimation(slideLeftOut);
            viewFlipper.setDisplayedChild(tab);
            loading(tab);
    	}
    }

    private void SetAnimations(){
   	 animation1 = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
   	 animation2 = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
   	 
   	 animation_sort1 = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
   	 animation_sort2 = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);

    	// When the fade-in ends the panel is made visible, and when the fade-out ends it is made
    	// gone, so the panel ends in the state of whichever animation finished last.
    	animation1.setAnimationListener(new Animation.AnimationListener(){

	         @Override
	         public void onAnimationStart(Animation animation) {
	         }

	         @Override
	         public void onAnimationEnd(Animation animation) {
	        	 linear_settings.setVisibility(View.VISIBLE);
	         }

	         @Override
	         public void onAnimationRepeat(Animation animation) {
	         }});

	     animation2.setAnimationListener(new Animation.AnimationListener(){

	         @Override
	         public void onAnimationStart(Animation animation) {
	        	 
	         }

	         @Override
	         public void onAnimationEnd(Animation animation) {
	        	 linear_settings.setVisibility(View.GONE);
	         }

	         @Override
	         public void onAnimationRepeat(Animation animation) {
	         }});
    }
    
    /**
     * Looks up each view once, only while its field is still null, and wires every click handler.
     * Handlers may use fields assigned later in this method, such as linear_settings in the
     * sort-list handler, because they only run after onCreate has returned.
     */
    private void SetupControls()
    {
        if(adview_sms == null)adview_sms = (AdView) activity.findViewById(R.id.adView_sms);
        if(adview_jokes == null)adview_jokes = (AdView) activity.findViewById(R.id.adView_jokes);
        if(adview_visuals == null)adview_visuals = (AdView) activity.findViewById(R.id.adView_visuals);
        if(adview_visuals_1 == null)adview_visuals_1 = (AdView) activity.findViewById(R.id.adView_visuals_1);
    	if (viewFlipper == null) viewFlipper = (ViewFlipper) findViewById(R.id.flipper);
        if(screen_title_sms == null)screen_title_sms = (TextView) findViewById(R.id.screen_title_sms);
        if(screen_title_jokes == null)screen_title_jokes = (TextView) findViewById(R.id.screen_title_jokes);
        if(screen_title_visuals == null)screen_title_visuals = (TextView) findViewById(R.id.screen_title_visuals);
        if(screen_title_visuals_1 == null)screen_title_visuals_1 = (TextView) findViewById(R.id.screen_title_visuals_1);
        /* BOTTOM TABS IMAGES */
        if(ButtonImage0 == null)ButtonImage0 = (ImageView)findViewById(R.id.ButtonImage0);
        if(ButtonImage1 == null)ButtonImage1 = (ImageView)findViewById(R.id.ButtonImage1);
        if(ButtonImage2 == null)ButtonImage2 = (ImageView)findViewById(R.id.ButtonImage2);
        if(ButtonImage3 == null)ButtonImage3 = (ImageView)findViewById(R.id.ButtonImage3);
        /* BOTTOM TABS */
        if(ButtonFrame0 == null)ButtonFrame0 = (FrameLayout)findViewById(R.id.ButtonFrame0);
        if(ButtonFrame1 == null)ButtonFrame1 = (FrameLayout)findViewById(R.id.ButtonFrame1);
        if(ButtonFrame2 == null)ButtonFrame2 = (FrameLayout)findViewById(R.id.ButtonFrame2);
        if(ButtonFrame3 == null)ButtonFrame3 = (FrameLayout)findViewById(R.id.ButtonFrame3);
        // Tab 0 is the leftmost child, so moving to it always uses the right-slide pair.
        ButtonFrame0.setOnClickListener(new View.OnClickListener() {
			
            @Override
            public void onClick(View v) {
        		viewFlipper.setInAnimation(slideRightIn);
                viewFlipper.setOutAnimation(slideRightOut);
                viewFlipper.setDisplayedChild(0);
                loading(0);
			}
		});
        ButtonFrame1.setOnClickListener(new View.OnClickListener() {
			
            @Override
            public void onClick(View v) {
           	 // Slide direction follows position: from a later tab the content slides right,
           	 // otherwise left. Example: on tab 3, pressing tab 1 gives 3 > 1 and the right-slide
           	 // pair; on tab 0 it gives the left-slide pair.
           	 int screen = viewFlipper.getDisplayedChild();
           	 if(screen > 1)
           	 {
        		 viewFlipper.setInAnimation(slideRightIn);
	             viewFlipper.setOutAnimation(slideRightOut);
           	 }
           	 else
           	 {
        		 viewFlipper.setInAnimation(slideLeftIn);
	             viewFlipper.setOutAnimation(slideLeftOut);
           	 }
    		 viewFlipper.setDisplayedChild(1);
        	 loading(1);
			}
		});
        ButtonFrame2.setOnClickListener(new View.OnClickListener() {
			
            @Override
            public void onClick(View v) {
           	 int screen = viewFlipper.getDisplayedChild();
           	 if(screen > 2)
           	 {
        		 viewFlipper.setInAnimation(slideRightIn);
	             viewFlipper.setOutAnimation(slideRightOut);
           	 }
           	 else
           	 {
        		 viewFlipper.setInAnimation(slideLeftIn);
	             viewFlipper.setOutAnimation(slideLeftOut);
           	 }
           	 SelectedScreen = 2;
 			 viewFlipper.setDisplayedChild(SelectedScreen);
        	 loading(SelectedScreen);
			}
		});
        ButtonFrame3.setOnClickListener(new View.OnClickListener() {
			
            @Override
            public void onClick(View v) {
        		// Tab 3 is the rightmost child, so moving to it always uses the left-slide pair.
        		viewFlipper.setInAnimation(slideLeftIn);
                viewFlipper.setOutAnimation(slideLeftOut);
            	 SelectedScreen = 3;
  			 viewFlipper.setDisplayedChild(SelectedScreen);
         	 loading(SelectedScreen);
			}
		});
        if(listview_content_sms == null)listview_content_sms = (ListView)findViewById(R.id.listview_content_sms);
        if(listview_content_jokes == null)listview_content_jokes = (ListView)findViewById(R.id.listview_content_jokes);
        if(listview_content_visuals == null)listview_content_visuals = (ListView)findViewById(R.id.listview_content_visuals);
        if(listview_content_visuals_1 == null)listview_content_visuals_1 = (ListView)findViewById(R.id.listview_content_visuals_1);
        if(listview_sort == null)listview_sort = (ListView)findViewById(R.id.listview_sort);
        listview_sort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
	        	// Each sort row carries a ViewHolder whose content view's tag is turned into a map
	        	// holding the row's Type and Link entries.
	        	ViewHolder viewHolder = (ViewHolder)view.getTag();
				HashMap<Object,Object> hashMap = Misc.hashMap(viewHolder.content.getTag());
			    
				// The menu panel is closed and reset to its settings page before the picked link
				// is displayed.
				linear_settings.setVisibility(View.GONE);
				linear_settings.startAnimation(animation2);
				linear_settings_inner.setVisibility(View.VISIBLE);
				linear_sort_inner.setVisibility(View.GONE);

                String type = hashMap.get(RSSNode.Type).toString();
                String link = hashMap.get(RSSNode.Link).toString();
                
                // Type is compared with the SMS, Jokes and Visuals names ignoring case, and the
                // matching controller redisplays with the picked link; any other type leaves every
                // list as it is.
                if(type.toLowerCase().equals(RSSNode.SMS.toLowerCase()))content_sms.Display(RSSNode.SMS.toLowerCase(), link);
                if(type.toLowerCase().equals(RSSNode.Jokes.toLowerCase()))content_jokes.Display(RSSNode.Jokes.toLowerCase(), link);
                if(type.toLowerCase().equals(RSSNode.Visuals.toLowerCase()))content_visuals.Display(RSSNode.Visuals.toLowerCase(), link);
	        }
		});
        if(linear_settings == null)linear_settings = (LinearLayout)findViewById(R.id.linear_settings);
        if(frame_sort_close == null)frame_sort_close = (FrameLayout)findViewById(R.id.frame_sort_close);
        if(linear_menu_sms == null)linear_menu_sms = (LinearLayout)findViewById(R.id.linear_menu_sms);
        if(linear_menu_jokes == null)linear_menu_jokes = (LinearLayout)findViewById(R.id.linear_menu_jokes);
        if(linear_menu_visuals == null)linear_menu_visuals = (LinearLayout)findViewById(R.id.linear_menu_visuals);
        if(linear_menu_visuals_1 == null)linear_menu_visuals_1 = (LinearLayout)findViewById(R.id.linear_menu_visuals_1);
        // Toggle: a gone panel is shown and faded in; a visible one is hidden, faded out and reset
        // so it reopens on the settings page rather than the sort list. The other three menu
        // buttons repeat this toggle.
        linear_menu_sms.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v)
			{
	        	int isVisible = linear_settings.getVisibility();
	        	if(isVisible == View.GONE)
	        	{
	        		linear_settings.setVisibility(View.VISIBLE);
	                linear_settings.startAnimation(animation1);
	        	}
	            else
	            {
	            	linear_settings.setVisibility(View.GONE);
	                linear_settings.startAnimation(animation2);
    				linear_settings_inner.setVisibility(View.VISIBLE);
    				linear_sort_inner.setVisibility(View.GONE);
	            }
			}
		});
        linear_menu_jokes.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v)
			{
	        	int isVisible = linear_settings.getVisibility();
	        	if(isVisible == View.GONE)
	        	{
	        		linear_settings.setVisibility(View.VISIBLE);
	                linear_settings.startAnimation(animation1);
	        	}
	            else
	            {
	            	linear_settings.setVisibility(View.GONE);
	                linear_settings.startAnimation(animation2);
    				linear_settings_inner.setVisibility(View.VISIBLE);
    				linear_sort_inner.setVisibility(View.GONE);
	            }
			}
		});
        linear_menu_visuals.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v)
			{
	        	int isVisible = linear_settings.getVisibility();
	        	if(isVisible == View.GONE)
	        	{
	        		linear_settings.setVisibility(View.VISIBLE);
	                linear_settings.startAnimation(animation1);
	        	}
	            else
	            {
	            	linear_settings.setVisibility(View.GONE);
	                linear_settings.startAnimation(animation2);
    				linear_settings_inner.setVisibility(View.VISIBLE);
    				linear_sort_inner.setVisibility(View.GONE);
	            }
			}
		});
        linear_menu_visuals_1.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v)
			{
	        	int isVisible = linear_settings.getVisibility();
	        	if(isVisible == View.GONE)
	        	{
	        		linear_settings.setVisibility(View.VISIBLE);
	                linear_settings.startAnimation(animation1);
	        	}
	            else
	            {
	            	linear_settings.setVisibility(View.GONE);
	                linear_settings.startAnimation(animation2);
    				linear_settings_inner.setVisibility(View.VISIBLE);
    				linear_sort_inner.setVisibility(View.GONE);
	            }
			}
		});
        if(linear_backcat_sms == null)linear_backcat_sms = (LinearLayout)findViewById(R.id.linear_backcat_sms);
        if(linear_backcat_jokes == null)linear_backcat_jokes = (LinearLayout)findViewById(R.id.linear_backcat_jokes);
        if(linear_backcat_visuals == null)linear_backcat_visuals = (LinearLayout)findViewById(R.id.linear_backcat_visuals);
        if(linear_backcat_visuals_1 == null)linear_backcat_visuals_1 = (LinearLayout)findViewById(R.id.linear_backcat_visuals_1);
        if(linear_favourite_sms == null)linear_favourite_sms = (LinearLayout)findViewById(R.id.linear_favourite_sms);
        if(linear_favourite_jokes == null)linear_favourite_jokes = (LinearLayout)findViewById(R.id.linear_favourite_jokes);
        if(linear_favourite_visuals == null)linear_favourite_visuals = (LinearLayout)findViewById(R.id.linear_favourite_visuals);
        if(linear_favourite_visuals_1 == null)linear_favourite_visuals_1 = (LinearLayout)findViewById(R.id.linear_favourite_visuals_1);
        // Each favourites button closes this screen through Activities.Finish, the same call
        // onBackPressed uses.
        linear_favourite_sms.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v)
			{
        		Activities.Finish(activity);
			}
		});
        linear_favourite_jokes.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v)
			{
        		Activities.Finish(activity);
			}
		});
        linear_favourite_visuals.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v)
			{
        		Activities.Finish(activity);
			}
		});
        linear_favourite_visuals_1.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v)
			{
        		Activities.Finish(activity);
			}
		});
        // These back-category handlers are empty; setOnClickListener keeps one listener per view,
        // so the handlers set further down replace them.
        linear_backcat_sms.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v)
			{
			}
		});
        linear_backcat_jokes.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v)
			{
			}
		});
        linear_backcat_visuals.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v)
			{
			}
		});
        linear_backcat_visuals_1.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v)
			{
			}
		});
        if(linear_settings_inner == null)linear_settings_inner = (LinearLayout)findViewById(R.id.linear_settings_inner);
        if(linear_sort_inner == null)linear_sort_inner = (LinearLayout)findViewById(R.id.linear_sort_inner);
        if(frame_sort_button == null)frame_sort_button = (FrameLayout)findViewById(R.id.frame_sort_button);
        // Sort swaps the panel's settings page for the sort list; frame_sort_close swaps them
        // back.
        frame_sort_button.setOnClickListener(new View.OnClickListener() {
			
  		  	@Override
			public void onClick(View v)
			{
  			  linear_settings_inner.setVisibility(View.GONE);
			  linear_sort_inner.setVisibility(View.VISIBLE);
			}
		});
        if(frame_settings_button == null)frame_settings_button = (FrameLayout)findViewById(R.id.frame_settings_button);
        frame_settings_button.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v)
			{
				// Each launcher button hides the panel with the fade-out before starting its
				// activity, so the panel is closed when the user returns.
				linear_settings.setVisibility(View.GONE);
          		linear_settings.startAnimation(animation2);
        		Intent intent = new Intent(mContext, ActivitySettings.class);
         	 	activity.startActivity(intent); 
			}
		});
        if(frame_help_button == null)frame_help_button = (FrameLayout)findViewById(R.id.frame_help_button);
        frame_help_button.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v)
			{
				linear_settings.setVisibility(View.GONE);
          		linear_settings.startAnimation(animation2);
				Intent intent = new Intent(mContext, ActivityHelp.class);
         	 	activity.startActivity(intent); 
			}
		});
        if(frame_categories_button == null)frame_categories_button = (FrameLayout)findViewById(R.id.frame_categories_button);
        frame_categories_button.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v)
			{
				linear_settings.setVisibility(View.GONE);
          		linear_settings.startAnimation(animation2);
				Intent intent = new Intent(mContext, ActivityCategories.class);
				activity.startActivity(intent); 
			}
		});
        frame_sort_close.setOnClickListener(new View.OnClickListener() {
			
  		  	@Override
			public void onClick(View v)
			{
  			  linear_settings_inner.setVisibility(View.VISIBLE);
			  linear_sort_inner.setVisibility(View.GONE);
			}
		});
        if(frame_top_sms == null)frame_top_sms = (FrameLayout)findViewById(R.id.frame_top_sms);
        if(frame_top_jokes == null)frame_top_jokes = (FrameLayout)findViewById(R.id.frame_top_jokes);
        if(frame_top_visuals == null)frame_top_visuals = (FrameLayout)findViewById(R.id.frame_top_visuals);
        if(frame_top_visuals_1 == null)frame_top_visuals_1 = (FrameLayout)findViewById(R.id.frame_top_visuals_1);
        if(view_top_sms == null)view_top_sms = findViewById(R.id.view_top_sms);
        if(view_top_jokes == null)view_top_jokes = findViewById(R.id.view_top_jokes);
        if(view_top_visuals == null)view_top_visuals = findViewById(R.id.view_top_visuals);
        if(view_top_visuals_1 == null)view_top_visuals_1 = findViewById(R.id.view_top_visuals_1);
        if(view_backcat_sms == null)view_backcat_sms = findViewById(R.id.view_backcat_sms);
        if(view_backcat_jokes == null)view_backcat_jokes = findViewById(R.id.view_backcat_jokes);
        if(view_backcat_visuals == null)view_backcat_visuals = findViewById(R.id.view_backcat_visuals);
        if(view_backcat_visuals_1 == null)view_backcat_visuals_1 = findViewById(R.id.view_backcat_visuals_1);
        if(ButtonText3 == null)ButtonText3 = (TextView) findViewById(R.id.ButtonText3);

        // All four top bars and their strips get the selected colours once here; SetTabsColor only
        // changes the bottom tab images afterwards.
        frame_top_sms.setBackgroundResource(R.color.tab_color_selected);
        frame_top_jokes.setBackgroundResource(R.color.tab_color_selected);
        frame_top_visuals.setBackgroundResource(R.color.tab_color_selected);
        frame_top_visuals_1.setBackgroundResource(R.color.tab_color_selected);
        view_top_sms.setBackgroundResource(R.color.tab_color_selected_favourites);
        view_top_jokes.setBackgroundResource(R.color.tab_color_selected_favourites);
        view_top_visuals.setBackgroundResource(R.color.tab_color_selected_favourites);
        view_top_visuals_1.setBackgroundResource(R.color.tab_color_selected_favourites);
        
        // These are the back-category handlers in effect, each closing the screen through
        // Activities.Finish.
        linear_backcat_sms.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v)
			{
        		Activities.Finish(activity);
			}
		});
        linear_backcat_jokes.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v)
			{
        		Activities.Finish(activity);
			}
		});
        linear_backcat_visuals.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v)
			{
        		Activities.Finish(activity);
			}
		});
        linear_backcat_visuals_1.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v)
			{
        		Activities.Finish(activity);
			}
		});
    }

    public void Void(View view)
    {
    	
    }
    
    /**
     * Loads the four slide animations and routes touches on each content list to one shared
     * GestureDetector, so a swipe that starts on a list still reaches onFling.
     */
    @SuppressWarnings("deprecation")
	private void fling()
    {
        viewFlipper.setVisibility(View.VISIBLE);
        slideLeftIn = AnimationUtils.loadAnimation(activity, R.anim.slide_left_in);
        slideLeftOut = AnimationUtils.loadAnimation(activity, R.anim.slide_left_out);
        slideRightIn = AnimationUtils.loadAnimation(activity, R.anim.slide_right_in);
        slideRightOut = AnimationUtils.loadAnimation(activity, R.anim.slide_right_out);
        gestureDetector = new GestureDetector(mContext, new MyGestureDetector());
        /* THIS IS USED FOR FLING */
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
            }
        };
        // A ListView handles its own touches, so the activity's onTouchEvent would not see swipes
        // made over it; each list hands its events to the detector directly.
        listview_content_sms.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
        listview_content_jokes.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
        listview_content_visuals.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
        listview_content_visuals_1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
    }

    /**
     * Touches that no child view handled go to the same detector as the lists' touches.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
    }

    /**
     * Turns a horizontal fling into a step to the next or previous tab; taps and long presses get
     * no handling of their own.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
    	
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
            	// taps on screen
                    return super.onSingleTapUp(e);
            }
            @Override
            public void onLongPress(MotionEvent e) {
               // long press on screen
            }
            /**
             * Returns half of Static.H in landscape and half of Static.W otherwise. For example,
             * with W = 720 in portrait it returns 360.
             */
            private int NextBackHalf(int orientation){
            	int halfScreen = Static.W / 2 ;
            	if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            	{
            		halfScreen = Static.H / 2 ;
        	   	}
            	else
            	{
            		halfScreen = Static.W / 2 ;
          	   	}
            	return halfScreen;
            }
            /**
             * Advances the flipper one child and sets SelectedScreen to the following index,
             * wrapping 3 to 0 so the four tabs cycle. Example: screen 1 becomes 2 and loading(2)
             * runs.
             */
            private void NextFlip(int screen)
            {
            	viewFlipper.setInAnimation(slideLeftIn);
                viewFlipper.setOutAnimation(slideLeftOut);
                viewFlipper.showNext();
	            if(screen == 3)
	            {
	            	SelectedScreen = 0 ; loading(SelectedScreen);
	   			}
	            else
	            {
	            	SelectedScreen = screen + 1 ; loading(SelectedScreen);
	   			}
            }
            /**
             * Mirror of NextFlip: steps back one child with the right-slide pair and wraps 0 to 3.
             * Example: screen 0 becomes 3 and loading(3) runs.
             */
            private void BackFlip(int screen)
            {
	            viewFlipper.setInAnimation(slideRightIn);
	            viewFlipper.setOutAnimation(slideRightOut);
	            viewFlipper.showPrevious();
	            if(screen == 0)
	            {
	            	SelectedScreen = 3 ; loading(SelectedScreen);
	   			}
	            else
	            {
            		SelectedScreen = screen - 1 ; loading(SelectedScreen);
	         	}
            }
            /**
             * A fling counts only if its vertical drift is at most SWIPE_MAX_OFF_PATH, its
             * horizontal travel beats both the signed vertical travel and SWIPE_MIN_DISTANCE, and
             * its horizontal speed beats SWIPE_THRESHOLD_VELOCITY. Example: x from 600 to 300 with
             * 40 px drift and velocityX -1500 gives 300 > 200 and 1500 > 200, so NextFlip runs;
             * right-to-left moves forward, left-to-right moves back.
             */
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    try {
                            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                                    return false;
                            // The current child is read from the flipper itself, so a fling always
                            // steps from the tab actually on screen, however it was reached.
                            int screen = viewFlipper.getDisplayedChild();
                            if (e1.getX() - e2.getX() > e1.getY() - e2.getY() && e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                            	NextFlip(screen);
                            } else if (e2.getX() - e1.getX() > e2.getY() - e1.getY() && e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                            	BackFlip(screen);
                            }
                    } catch (Exception e) {
                    }
                    // Any exception while judging the fling is swallowed, and false is returned in
                    // every case, so the fling is never reported as consumed.
                    return false;
            }
    }

    /**
     * Common path for every tab change: close the menu panel, highlight the bottom tab, then load
     * the tab's list.
     */
    private void loading(int s)
    {
        DoOnFling();
        SetTabsColor(s);
        SetTabsView(s);
    }
    
    /**
     * One flag per tab; each is set just before its guarded Display call, so each of those calls
     * runs at most once for this activity instance.
     */
    private boolean Tabs0 = false,Tabs1 = false,Tabs2 = false,Tabs3 = false;

  /**
   * Displays a tab's controller with RSSNode.Desc only on the first visit; later visits keep
   * whatever the list already shows, including a link picked from the sort list.
   */
  private void SetTabsView( int s)
  {
      switch (s) {
          case 0:
        	  
              if (!Tabs0) {
                  Tabs0 = true;
    	          content_sms.Display(RSSNode.SMS.toLowerCase(), RSSNode.Desc);
              }
		      Log.e("SetTabsView", "Tabs0 "+Tabs0);
              break;
          case 1:
              
              if (!Tabs1) {
                  Tabs1 = true;
    	          content_jokes.Display(RSSNode.Jokes.toLowerCase(), RSSNode.Desc);
              }
		      Log.e("SetTabsView", "Tabs1 "+Tabs1);
              break;
          case 2:
              if (!Tabs2) {
                  Tabs2 = true;
                  content_visuals.Display(RSSNode.Visuals.toLowerCase(), RSSNode.Desc);
              }
      	  case 3:
      		  if (!Tabs3) {
                  Tabs3 = true;
                  content_videos.Display(RSSNode.Videos.toLowerCase(), RSSNode.Desc);
              }
          	  break;
          default:
        	  break;
      }
  }

 /**
  * Highlights exactly one bottom tab image for 0 to 3; any other value leaves all four unselected.
  */
 private void SetTabsColor(int s)
 {
    switch(s) {
       case 0:
           ButtonImage0.setBackgroundResource(R.color.tab_color_selected);
           ButtonImage1.setBackgroundResource(R.color.tab_color_unselected);
           ButtonImage2.setBackgroundResource(R.color.tab_color_unselected);
           ButtonImage3.setBackgroundResource(R.color.tab_color_unselected);
            break;
        case 1:
            ButtonImage0.setBackgroundResource(R.color.tab_color_unselected);
            ButtonImage1.setBackgroundResource(R.color.tab_color_selected);
            ButtonImage2.setBackgroundResource(R.color.tab_color_unselected);
            ButtonImage3.setBackgroundResource(R.color.tab_color_unselected);
            break;
        case 2:
        	ButtonImage0.setBackgroundResource(R.color.tab_color_unselected);
            ButtonImage1.setBackgroundResource(R.color.tab_color_unselected);
            ButtonImage2.setBackgroundResource(R.color.tab_color_selected);
            ButtonImage3.setBackgroundResource(R.color.tab_color_unselected);
            break;
        case 3:
            ButtonImage0.setBackgroundResource(R.color.tab_color_unselected);
            ButtonImage1.setBackgroundResource(R.color.tab_color_unselected);
            ButtonImage2.setBackgroundResource(R.color.tab_color_unselected);
            ButtonImage3.setBackgroundResource(R.color.tab_color_selected);
            break;            
         default:
        	ButtonImage0.setBackgroundResource(R.color.tab_color_unselected);
        	ButtonImage1.setBackgroundResource(R.color.tab_color_unselected);
        	ButtonImage2.setBackgroundResource(R.color.tab_color_unselected);
        	ButtonImage3.setBackgroundResource(R.color.tab_color_unselected);
            break;
    }
  }
 	/**
 	 * Closes the menu panel and resets it to the settings page; called on every tab change so a
 	 * panel left open does not carry over to the next tab.
 	 */
 	private void DoOnFling(){
		linear_settings.setVisibility(View.GONE);
		linear_settings.startAnimation(animation2);
		linear_settings_inner.setVisibility(View.VISIBLE);
		linear_sort_inner.setVisibility(View.GONE);
 	}

	@Override
	public void onBackPressed() {
		// Back goes through Activities.Finish, the call the favourite and back-category buttons
		// also use, instead of the default super behaviour.
		Activities.Finish(activity);/*Here go back onBackPressed */
	}
}
