/*
 * Runs the app's main screen, which has four content tabs held in a ViewFlipper, each backed by a
 * controller that loads a feed URL into its list or grid. onCreate makes sure the like, favourite
 * and settings tables exist and seeds default settings only where a row is missing. It then builds
 * the four top menus and controllers and picks the starting tab and URL from the launch intent
 * extras or, failing those, from stored start settings. CheckNetwork prepares cache folders on a
 * worker thread and posts back to Start, which wires swipe gestures and shows the chosen tab.
 * Every tab change, whether from a tab button, a swipe or the start, goes through loading, which
 * hides the settings panel, recolours the tab strip and asks that tab's controller to display a
 * feed.
 */
package cinema.santabanta.com;

import activities.Activities;

import adapter.ViewHolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import asist.Convert;
import asist.DateUtil;
import asist.Is;
import asist.Logs;
import asist.Method;
import asist.Misc;
import asist.RSSPaths;
import asist.Screen;
import asist.Static;

import cache.Cache;
import cache.Files;
import cache.SoftRef;

import com.google.android.gms.ads.AdView;

import drawer.MenuTop;
import drawer.MultiDirectionSlidingDrawer;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import master.Content;
import master.ContentFavourites;
import master.ContentGallery;
import master.ContentJokes;
import master.ContentVideos;
import master.ContentVisuals;

import sqllite.FavouriteTable;
import sqllite.LikeTable;
import sqllite.SettingsTable;

/**
 * Owns the tab index SelectedScreen, which is shared by the tab buttons, the gesture listener and
 * the panel actions, and passes it as the Tab extra to the favourites, categories, settings and
 * help screens it opens.
 */
public class ActivityMain extends Activity {

	public static ArrayList<HashMap<Object, Object>> globalList = null;
	private static String Next = "null";
	private static String Back = "null";
	private static String Name = "";
	private static String Class = "";
	private static String Type = "";
	private static String Language = "";

	public static int imgWidth = 0, imgHeight = 0;
	private static int Cols = 0;

	public static int maxlengeth = 12;

	public static int maxcount = 0;
	private static int maxsize = 0;

	/**
	 * animation1 and animation2 are the fade-in and fade-out for linear_settings. Their end
	 * listeners, set in SetAnimations, leave the panel VISIBLE or GONE when the fade finishes.
	 */
	private Animation animation1, animation2;
	private Animation animation_sort1, animation_sort2;

	private FrameLayout ButtonFrame0, ButtonFrame1, ButtonFrame2, ButtonFrame3;
	private ImageView ButtonImage0, ButtonImage1, ButtonImage2, ButtonImage3;

	private TextView screen_title_sms, screen_title_jokes, screen_title_visuals, screen_title_visuals_1;

	private Activity activity;
	private Context mContext;

	private LikeTable likeTable;
	private FavouriteTable favouriteTable;
	private SettingsTable settingsTable;

	private MultiDirectionSlidingDrawer drawer_menu;

	private AdView adview_sms, adview_jokes, adview_visuals, adview_visuals_1;
	private LinearLayout linear_category_sms, linear_category_jokes,
			linear_category_visuals, linear_category_visuals_1,
			linear_backcat_sms, linear_backcat_jokes, linear_backcat_visuals,
			linear_backcat_visuals_1, linear_favourite_sms,
			linear_favourite_jokes, linear_favourite_visuals,
			linear_favourite_visuals_1;

	private LinearLayout linear_menu_sms, linear_menu_jokes,
			linear_menu_visuals, linear_menu_visuals_1;
	private FrameLayout frame_sort_close, frame_categories_button,
			frame_settings_button, frame_help_button;
	private LinearLayout linear_settings, linear_settings_inner,
			linear_sort_inner;

	private FrameLayout frame_sort_button;

	private ViewFlipper viewFlipper;

	private ListView listview_sort;
	private ListView listview_content_sms;
	private ListView listview_content_jokes;
	private GridView listview_content_visuals;
	private ListView listview_content_visuals_1;

	private Animation slideLeftIn, slideLeftOut;
	private Animation slideRightIn, slideRightOut;

	private MenuTop menuTopSMS, menuTopJokes, menuTopVisuals, menuTopVisuals_1;

	private Method method;

	private GestureDetector gestureDetector;

	private ContentJokes content_jokes;
	private ContentVisuals content_visuals;
	private ContentVideos content_videos;
	private ContentGallery content_gallery;

	View.OnTouchListener gestureListener;

	/**
	 * SWIPE_MIN_DISTANCE is the least horizontal travel and SWIPE_MAX_OFF_PATH the largest
	 * vertical drift, both in MotionEvent pixel coordinates. SWIPE_THRESHOLD_VELOCITY is compared
	 * with the fling's horizontal velocity in pixels per second.
	 */
	private final int SWIPE_MIN_DISTANCE = 200;
	private final int SWIPE_MAX_OFF_PATH = 250;
	private final int SWIPE_THRESHOLD_VELOCITY = 200;

	private Content content_sms;

	private ProgressDialog progDailog;

	/**
	 * Index of the flipper child on show. 0 is the SMS tab, 1 jokes, 2 the visuals gallery and 3
	 * videos, matching the controllers built in onCreate.
	 */
	private int SelectedScreen = 0;
	/**
	 * URLs each tab shows on its first display. They start as the RSSPaths defaults and may be
	 * replaced in onCreate by the launch extras or by the stored start settings.
	 */
	private String getSMSDefault = "";
	private String getJokesDefault = "";
	private String getVisualsDefault = "";
	private String getVisualsDefault_1 = "";
	/**
	 * A flag turns true the first time its tab is displayed. After that SetTabsView loads the
	 * RSSPaths default instead of the start URL, and the pause and resume forwarding reach only
	 * controllers whose flag is set.
	 */
	private boolean Tabs0 = false, Tabs1 = false, Tabs2 = false, Tabs3 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		mContext = getApplicationContext();
		activity = this;
		// Hands this activity to Activities.Set; onBackPressed later calls Activities.Finish.All
		// before finishing.
		Activities.Set(activity);
		Screen.Set(activity, activity.getResources().getConfiguration().orientation);
		likeTable = new LikeTable(mContext);
		favouriteTable = new FavouriteTable(mContext);
		settingsTable = new SettingsTable(mContext);
		// Each table is opened, has CreateTable run and is closed again. The settings table stays
		// open through the seeding below and is closed only after set_version.
		likeTable.open();
		likeTable.CreateTable();
		likeTable.close();
		favouriteTable.open();
		favouriteTable.CreateTable();
		favouriteTable.close();
		settingsTable.open();
		settingsTable.CreateTable();
		{
			// Each default is written only when its row is absent, so values stored by earlier
			// runs are kept. Screen width and height are saved as text made from Static.W and
			// Static.H.
			if (!settingsTable.HasRow_("screen_width"))
				settingsTable.createSetting_("screen_width", Static.W + "");

			if (!settingsTable.HasRow_("screen_height"))
				settingsTable.createSetting_("screen_height", Static.H + "");

			if (!settingsTable.HasRow_("SMSNotification"))
				settingsTable.createSetting_("SMSNotification", RSSNode.True);

			if (!settingsTable.HasRow_("SetHindi"))
				settingsTable.createSetting_("SetHindi", RSSNode.False);

			if (!settingsTable.HasRow_("SetRandom"))
				settingsTable.createSetting_("SetRandom", RSSNode.False);

			if (!settingsTable.HasRow_("SetCategory"))
				settingsTable.createSetting_("SetCategory", RSSNode.False);

			if (!settingsTable.HasRow_("SetRestricted"))
				settingsTable.createSetting_("SetRestricted", RSSNode.False);

			if (!settingsTable.HasRow_("SetPicSMS"))
				settingsTable.createSetting_("SetPicSMS", RSSNode.True);

			if (!settingsTable.HasRow_("SetScreenInchs"))
				settingsTable.createSetting_("SetScreenInchs", Screen.Inches(activity));

		}
		{

			// Default names for the four top menus, seeded with the same only-if-missing rule.
			if (!settingsTable.HasRow_("set_top_menu_name_sms"))
				settingsTable.createSetting_("set_top_menu_name_sms", RSSNode.SMS);

			if (!settingsTable.HasRow_("set_top_menu_name_jokes"))
				settingsTable.createSetting_("set_top_menu_name_jokes", RSSNode.Jokes);

			if (!settingsTable.HasRow_("set_top_menu_name_visuals"))
				settingsTable.createSetting_("set_top_menu_name_visuals", RSSNode.Visuals);

			if (!settingsTable.HasRow_("set_top_menu_name_videos"))
				settingsTable.createSetting_("set_top_menu_name_videos", RSSNode.Videos);

		}
		{

			if (!settingsTable.HasRow_("set_linear_category_sms"))
				settingsTable.createSetting_("set_linear_category_sms", RSSPaths.getSMSDefaultCategories);

			if (!settingsTable.HasRow_("set_linear_category_jokes"))
				settingsTable.createSetting_("set_linear_category_jokes", RSSPaths.getJokesDefaultCategories);

			if (!settingsTable.HasRow_("set_linear_category_visuals"))
				settingsTable.createSetting_("set_linear_category_visuals", RSSPaths.getVisualsDefaultCategories);

			if (!settingsTable.HasRow_("set_linear_category_videos"))
				settingsTable.createSetting_("set_linear_category_videos", RSSPaths.getVisualsDefaultCategories);

		}
		// set_upgrade starts ten days in the past. On a first run CheckUpdate therefore computes a
		// difference of about 10 days, which passes its days > 0 test and makes the version check
		// run.
		Date currentDate = new Date(System.currentTimeMillis());
		if (!settingsTable.HasRow_("set_upgrade"))
			settingsTable.createSetting_("set_upgrade", "" + DateUtil.addDays(currentDate, -10));
		// CheckUpdate compares the installed versionName with this stored value as doubles.
		if (!settingsTable.HasRow_("set_version"))
			settingsTable.createSetting_("set_version", "4.0");
		settingsTable.close();
		new RSSPaths(mContext).SetRSS();
		{
			// SetupControls must run before the menus and controllers below are built. They
			// receive the list views, titles, back-category layouts and ad views that
			// SetupControls looks up, and those fields are still null before it.
			SetupControls();
			SetAnimations();
		}


		// One MenuTop per tab. Each gets that tab's type, its category menu layout and icon ids,
		// and a Misc.menuExtras bundle of the tab's views and progress bar ids.
		menuTopSMS = new MenuTop(mContext, activity, RSSNode.SMS,
				R.id.linear_category_menu_sms, R.id.icon_category_menu_sms,
				Misc.menuExtras(listview_content_sms, listview_sort,
						screen_title_sms, linear_backcat_sms,
						R.id.progressBarFrameSMS, R.id.progressBarTwoSMS,
						adview_sms));
		menuTopJokes = new MenuTop(mContext, activity, RSSNode.Jokes,
				R.id.linear_category_menu_jokes, R.id.icon_category_menu_jokes,
				Misc.menuExtras(listview_content_jokes, listview_sort,
						screen_title_jokes, linear_backcat_jokes,
						R.id.progressBarFrameJokes, R.id.progressBarTwoJokes,
						adview_jokes));
		menuTopVisuals = new MenuTop(mContext, activity, RSSNode.Visuals,
				R.id.linear_category_menu_visuals,
				R.id.icon_category_menu_visuals, Misc.menuExtras(
						listview_content_visuals, listview_sort,
						screen_title_visuals, linear_backcat_visuals,
						R.id.progressBarFrameVisuals,
						R.id.progressBarTwoVisuals, adview_visuals));
		menuTopVisuals_1 = new MenuTop(mContext, activity, RSSNode.Videos,
				R.id.linear_category_menu_visuals_1,
				R.id.icon_category_menu_visuals_1, Misc.menuExtras(
						listview_content_visuals_1, listview_sort,
						screen_title_visuals_1, linear_backcat_visuals_1,
						R.id.progressBarFrameVisuals_1,
						R.id.progressBarTwoVisuals_1, adview_visuals_1));

		method = new Method(activity, mContext);

		// Each controller pairs a tab's list, or the gallery's GridView, with the shared
		// listview_sort and the tab's MenuTop. Later Display calls hand it a feed URL to show.
		content_sms = new Content(mContext, activity, listview_content_sms,
				listview_sort, screen_title_sms, linear_backcat_sms,
				R.id.progressBarFrameSMS, R.id.progressBarTwoSMS, menuTopSMS,
				adview_sms);
		content_jokes = new ContentJokes(mContext, activity,
				listview_content_jokes, listview_sort, screen_title_jokes,
				linear_backcat_jokes, R.id.progressBarFrameJokes,
				R.id.progressBarTwoJokes, menuTopJokes, adview_jokes);

		content_gallery = new ContentGallery(mContext, activity,
				listview_content_visuals, listview_sort, screen_title_visuals,
				linear_backcat_visuals, R.id.progressBarFrameVisuals,
				R.id.progressBarTwoVisuals, menuTopVisuals, adview_visuals);

		content_videos = new ContentVideos(mContext, activity,
				listview_content_visuals_1, listview_sort,
				screen_title_visuals_1, linear_backcat_visuals_1,
				R.id.progressBarFrameVisuals_1,
				R.id.progressBarTwoVisuals_1, menuTopVisuals_1, adview_visuals_1);
		
		// Start URLs begin as the RSSPaths defaults before any override below.
		getSMSDefault = RSSPaths.getSMSDefault;
		getJokesDefault = RSSPaths.getJokesDefault;
		getVisualsDefault = RSSPaths.getVisualsDefault;
		getVisualsDefault_1 = RSSPaths.getDefaultVideos;

		{
			// Launch extras take precedence. When Tab is present and not -1, the Url extra
			// replaces that tab's start URL, falling back to the default when it equals
			// RSSNode.Empty, and the tab becomes SelectedScreen. For example, Tab 2 with Url X
			// sets getVisualsDefault to X and SelectedScreen to 2.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				int tab = Convert.ToInt(extras.get(RSSNode.Tab), -1);
				if (tab != -1) {
					if (tab == 0) {
						getSMSDefault = Convert.toString(extras.get(RSSNode.Url));
						if (getSMSDefault.equals(RSSNode.Empty)) {
							getSMSDefault = RSSPaths.getSMSDefault;
						}
					}
					if (tab == 1) {
						getJokesDefault = Convert.toString(extras.get(RSSNode.Url));
						if (getJokesDefault.equals(RSSNode.Empty)) {
							getJokesDefault = RSSPaths.getJokesDefault;
						}
					}
					if (tab == 2) {
						getVisualsDefault = Convert.toString(extras.get(RSSNode.Url));
						if (getVisualsDefault.equals(RSSNode.Empty)) {
							getVisualsDefault = RSSPaths.getVisualsDefault;
						}
					}
					
					if (tab == 3) {
						getVisualsDefault_1 = Convert.toString(extras.get(RSSNode.Url));
						
						if (getVisualsDefault_1.equals(RSSNode.Empty)) {
							
							getVisualsDefault_1 = RSSPaths.getDefaultVideos;
						}
					}
					SelectedScreen = Convert.ToInt(extras.get(RSSNode.Tab));
				}
			} else {

				// Stored start settings are consulted only when the intent carries no extras
				// bundle at all, and both set_start_tab and set_start_url must exist. A bundle
				// without a usable Tab leaves the defaults as they are. Any exception here is
				// ignored, so the defaults stand.
				try {
					settingsTable.open();
					if (settingsTable.HasRow_("set_start_tab") && settingsTable.HasRow_("set_start_url")) {
						
						int tab = Convert.ToInt(settingsTable.selectValue_("set_start_tab"), -1);
						if (tab != -1) {
							if (tab == 0) {
								getSMSDefault = Convert.toString(settingsTable.selectValue_("set_start_url"));
								if (getSMSDefault
										.equals(RSSNode.Empty)) {
									getSMSDefault = RSSPaths.getSMSDefault;
								}
							}
							if (tab == 1) {
								getJokesDefault = Convert.toString(settingsTable.selectValue_("set_start_url"));
								if (getJokesDefault
										.equals(RSSNode.Empty)) {
									getJokesDefault = RSSPaths.getJokesDefault;
								}
							}
							if (tab == 2) {
								getVisualsDefault = Convert.toString(settingsTable.selectValue_("set_start_url"));
								if (getVisualsDefault
										.equals(RSSNode.Empty)) {
									getVisualsDefault = RSSPaths.getVisualsDefault;
								}
							}
							if (tab == 3) {
								getVisualsDefault_1 = Convert.toString(settingsTable.selectValue_("set_start_url"));
								if (getVisualsDefault_1
										.equals(RSSNode.Empty)) {
									getVisualsDefault_1 = RSSPaths.getDefaultVideos;
								}
							}
							// The stored tab index becomes the screen Start opens.
							SelectedScreen = tab;

						}
					}
					settingsTable.close();
				} catch (Exception e) {

				}

			}

		}
		
		// CheckNetwork returns at once and Start runs later from its handler. CheckUpdate
		// therefore runs right away, and its dialog may appear before the first tab loads.
		CheckNetwork();
		CheckUpdate();

	}

	/**
	 * Whole days between the two dates, truncated by long division. For example, 36 hours is
	 * 129,600,000 ms, and dividing by 86,400,000 gives 1. The result is negative when dateLater is
	 * before dateEarly.
	 */
	public static long calculateDays(Date dateEarly, Date dateLater)
			throws ParseException {
		return (dateLater.getTime() - dateEarly.getTime()) / (24 * 60 * 60 * 1000);
	}

	/**
	 * Compares versions only once the stored set_upgrade date has passed. If the installed
	 * versionName is numerically below set_version, it offers an update or a four-day
	 * postponement. Any exception is shown as a long toast with its text.
	 */
	private void CheckUpdate() {

		try {

			Date currentDate = new Date(System.currentTimeMillis());
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			String version = pInfo.versionName;
			settingsTable.open();
			// Example: set_upgrade three days ago gives days = 3 and the check proceeds. A
			// set_upgrade in the future gives 0 or less and nothing is shown.
			long days = calculateDays(
					Convert.ToDate(settingsTable.selectValue_("set_upgrade")),
					currentDate);
			if (days > 0) {
				// Example: installed "3.5" against stored "4.0" gives 3.5 >= 4.0 false, so the
				// dialog appears. Installed "4.0" against "4.0" shows nothing.
				if (!(Convert.ToDouble(version) >= Convert.ToDouble(settingsTable
						.selectValue_("set_version")))) {
					settingsTable.close();
					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							activity);
					builder1.setMessage("Write your message here. " + version);
					builder1.setCancelable(true);
					builder1.setPositiveButton("Update",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Update opens the store listing through a market: URI with
									// ACTION_VIEW, then closes the dialog.
									Intent goToMarket = new Intent(
											Intent.ACTION_VIEW)
											.setData(Uri
													.parse("market://details?id=com.example.jokesapp"));
									startActivity(goToMarket);
									dialog.cancel();
								}
							});

					builder1.setNegativeButton("Not Yet",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Not Yet moves set_upgrade to four days after the check time,
									// creating the row if it is missing. Until that date passes,
									// days stays at 0 or below and the dialog stays hidden.
									settingsTable.open();
									if (!settingsTable.HasRow_("set_upgrade"))
										settingsTable.createSetting_(
												"set_upgrade", ""
														+ DateUtil.addDays(
																currentDate, 4));
									else
										settingsTable.updateSetting_(
												"set_upgrade", ""
														+ DateUtil.addDays(
																currentDate, 4));
									settingsTable.close();
									dialog.cancel();
								}
							});

					AlertDialog alert11 = builder1.create();
					alert11.show();
				}
			}
		} catch (Exception e) {

			Toast.makeText(mContext, e + "", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Runs on the UI thread from CheckNetwork's handler. fling must come first because it creates
	 * the slide animations used in the else branch and the gesture detector onTouchEvent needs.
	 * Tab 0 is already the flipper's displayed child, so it only needs loading.
	 */
	private void Start(int SelectedScreen) {

		fling();
		if (SelectedScreen == 0) {
			loading(0);
		} else {
			viewFlipper.setInAnimation(slideLeftIn);
			viewFlipper.setOutAnimation(slideLeftOut);
			viewFlipper.setDisplayedChild(SelectedScreen);
			loading(SelectedScreen);
		}

	}

	/**
	 * Loads two fade pairs from the same resources. Only animation1 and animation2 get end
	 * listeners, and these set the settings panel's final visibility once the fade completes.
	 */
	private void SetAnimations() {
		animation1 = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
		animation2 = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);

		animation_sort1 = AnimationUtils
				.loadAnimation(mContext, R.anim.fade_in);
		animation_sort2 = AnimationUtils.loadAnimation(mContext,
				R.anim.fade_out);

		animation1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				linear_settings.setVisibility(View.VISIBLE);
			}
		});

		animation2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				linear_settings.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Looks up each view once, since a field that is already set is not looked up again, and
	 * attaches the click handlers. Some handlers use fields looked up further down, such as
	 * linear_settings. That works because they run only on later clicks, after this method has
	 * finished.
	 */
	private void SetupControls() {

		drawer_menu = (MultiDirectionSlidingDrawer) activity
				.findViewById(R.id.drawer_top_menu);

		
		if (adview_sms == null)
			adview_sms = (AdView) activity.findViewById(R.id.adView_sms);

		if (adview_jokes == null)
			adview_jokes = (AdView) activity.findViewById(R.id.adView_jokes);

		if (adview_visuals == null)
			adview_visuals = (AdView) activity.findViewById(R.id.adView_visuals);

		if (adview_visuals_1 == null)
			adview_visuals_1 = (AdView) activity.findViewById(R.id.adView_visuals_1);

		if (viewFlipper == null)
			viewFlipper = (ViewFlipper) findViewById(R.id.flipper);

		

		if (screen_title_sms == null)
			screen_title_sms = (TextView) findViewById(R.id.screen_title_sms);

		if (screen_title_jokes == null)
			screen_title_jokes = (TextView) findViewById(R.id.screen_title_jokes);

		if (screen_title_visuals == null)
			screen_title_visuals = (TextView) findViewById(R.id.screen_title_visuals);

		if (screen_title_visuals_1 == null)
			screen_title_visuals_1 = (TextView) findViewById(R.id.screen_title_visuals_1);

		if (ButtonImage0 == null)
			ButtonImage0 = (ImageView) findViewById(R.id.ButtonImage0);

		if (ButtonImage1 == null)
			ButtonImage1 = (ImageView) findViewById(R.id.ButtonImage1);

		if (ButtonImage2 == null)
			ButtonImage2 = (ImageView) findViewById(R.id.ButtonImage2);

		if (ButtonImage3 == null)
			ButtonImage3 = (ImageView) findViewById(R.id.ButtonImage3);

		if (ButtonFrame0 == null)
			ButtonFrame0 = (FrameLayout) findViewById(R.id.ButtonFrame0);

		if (ButtonFrame1 == null)
			ButtonFrame1 = (FrameLayout) findViewById(R.id.ButtonFrame1);

		if (ButtonFrame2 == null)
			ButtonFrame2 = (FrameLayout) findViewById(R.id.ButtonFrame2);

		if (ButtonFrame3 == null)
			ButtonFrame3 = (FrameLayout) findViewById(R.id.ButtonFrame3);

		
		{

			// Tab 0 is the leftmost, so moving to it always uses the right-slide pair.
			ButtonFrame0.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewFlipper.setInAnimation(slideRightIn);
					viewFlipper.setOutAnimation(slideRightOut);
					SelectedScreen = 0;
					viewFlipper.setDisplayedChild(SelectedScreen);
					loading(SelectedScreen);

				}
			});

			ButtonFrame1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Slide direction depends on where the target sits relative to the current
					// child. From 2 or 3 the view slides right to reach 1; from 0 it slides left.
					int Screen = viewFlipper.getDisplayedChild();
					if (Screen > 1) {
						viewFlipper.setInAnimation(slideRightIn);
						viewFlipper.setOutAnimation(slideRightOut);
					} else {
						viewFlipper.setInAnimation(slideLeftIn);
						viewFlipper.setOutAnimation(slideLeftOut);
					}
					SelectedScreen = 1;
					viewFlipper.setDisplayedChild(SelectedScreen);
					loading(SelectedScreen);

				}
			});
			ButtonFrame2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// From 3 it slides right to reach 2; from 0 or 1 it slides left.
					int Screen = viewFlipper.getDisplayedChild();
					if (Screen > 2) {
						viewFlipper.setInAnimation(slideRightIn);
						viewFlipper.setOutAnimation(slideRightOut);
					} else {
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
					// Tab 3 is the rightmost, so moving to it always uses the left-slide pair.
					viewFlipper.setInAnimation(slideLeftIn);
					viewFlipper.setOutAnimation(slideLeftOut);
					SelectedScreen = 3;
					viewFlipper.setDisplayedChild(SelectedScreen);
					loading(SelectedScreen);

				}
			});
		}

		if (listview_content_sms == null)
			listview_content_sms = (ListView) findViewById(R.id.listview_content_sms);

		if (listview_content_jokes == null)
			listview_content_jokes = (ListView) findViewById(R.id.listview_content_jokes);

		if (listview_content_visuals == null)
			listview_content_visuals = (GridView) findViewById(R.id.gridview_content_visuals);

		if (listview_content_visuals_1 == null)
			listview_content_visuals_1 = (ListView) findViewById(R.id.listview_content_visuals_1);

		if (listview_sort == null)
			listview_sort = (ListView) findViewById(R.id.listview_sort);

		// Each sort row's ViewHolder.content tag holds a map. Its Type picks the controller, and
		// its Link passes through RSSPaths.urlSettings and then RSSPaths.url to become the URL
		// shown. The panel is also closed and reset to the settings page. A Type matching none of
		// the four displays nothing.
		listview_sort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				ViewHolder holder = (ViewHolder) view.getTag();
				HashMap<Object, Object> value = Misc.hashMap(holder.content
						.getTag());
				
				linear_settings.setVisibility(View.GONE);
				linear_settings.startAnimation(animation2);
				linear_settings_inner.setVisibility(View.VISIBLE);
				linear_sort_inner.setVisibility(View.GONE);

				String type = value.get(RSSNode.Type).toString();

				if (Is.True(type, RSSNode.SMS)) {
					
					content_sms.Display(RSSPaths.url(RSSPaths.urlSettings(value.get(RSSNode.Link)
							.toString())));

				}
				if (Is.True(type, RSSNode.Jokes)) {
					
					content_jokes.Display(RSSPaths.url(RSSPaths.urlSettings(value.get(RSSNode.Link)
							.toString())));
				}
				if (Is.True(type, RSSNode.Visuals)) {
					
					content_gallery.Display(RSSPaths.url(RSSPaths.urlSettings(value.get(RSSNode.Link)
							.toString())));
					
				}
				
				if (Is.True(type, RSSNode.Videos)) {
					
					content_videos.Display(RSSPaths.url(RSSPaths.urlSettings(value.get(RSSNode.Link)
							.toString())));
					
				}

			}

		});

		
		if (linear_settings == null)
			linear_settings = (LinearLayout) findViewById(R.id.linear_settings);

		if (frame_sort_close == null)
			frame_sort_close = (FrameLayout) findViewById(R.id.frame_sort_close);

		if (linear_menu_sms == null)
			linear_menu_sms = (LinearLayout) findViewById(R.id.linear_menu_sms);

		if (linear_menu_jokes == null)
			linear_menu_jokes = (LinearLayout) findViewById(R.id.linear_menu_jokes);

		if (linear_menu_visuals == null)
			linear_menu_visuals = (LinearLayout) findViewById(R.id.linear_menu_visuals);

		if (linear_menu_visuals_1 == null)
			linear_menu_visuals_1 = (LinearLayout) findViewById(R.id.linear_menu_visuals_1);

		{
			// The four menu handlers behave the same. A hidden panel fades in; a visible one fades
			// out and is reset so the settings page, not the sort list, shows on the next opening.
			linear_menu_sms.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (linear_settings.getVisibility() == View.GONE) {
						linear_settings.setVisibility(View.VISIBLE);
						linear_settings.startAnimation(animation1);
					} else {
						linear_settings.setVisibility(View.GONE);
						linear_settings.startAnimation(animation2);
						linear_settings_inner.setVisibility(View.VISIBLE);
						linear_sort_inner.setVisibility(View.GONE);
					}
				}
			});

			linear_menu_jokes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (linear_settings.getVisibility() == View.GONE) {
						linear_settings.setVisibility(View.VISIBLE);
						linear_settings.startAnimation(animation1);
					} else {
						linear_settings.setVisibility(View.GONE);
						linear_settings.startAnimation(animation2);
						linear_settings_inner.setVisibility(View.VISIBLE);
						linear_sort_inner.setVisibility(View.GONE);
					}
				}
			});
			linear_menu_visuals.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (linear_settings.getVisibility() == View.GONE) {
						linear_settings.setVisibility(View.VISIBLE);
						linear_settings.startAnimation(animation1);
					} else {
						linear_settings.setVisibility(View.GONE);
						linear_settings.startAnimation(animation2);
						linear_settings_inner.setVisibility(View.VISIBLE);
						linear_sort_inner.setVisibility(View.GONE);
					}
				}
			});
			linear_menu_visuals_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (linear_settings.getVisibility() == View.GONE) {
						linear_settings.setVisibility(View.VISIBLE);
						linear_settings.startAnimation(animation1);
					} else {
						linear_settings.setVisibility(View.GONE);
						linear_settings.startAnimation(animation2);
						linear_settings_inner.setVisibility(View.VISIBLE);
						linear_sort_inner.setVisibility(View.GONE);
					}
				}
			});
			
			
			
			// Tags are set only on the first lookup. Each back-category layout carries its
			// category layout id, and each category layout carries its icon id.
			if (linear_backcat_sms == null) {
				linear_backcat_sms = (LinearLayout) findViewById(R.id.linear_backcat_sms);
				linear_backcat_sms.setTag(R.id.linear_category_sms);
			}
			if (linear_category_sms == null) {
				linear_category_sms = (LinearLayout) findViewById(R.id.linear_category_sms);
				linear_category_sms.setTag(R.id.icon_category_sms);
			}

			if (linear_backcat_jokes == null) {
				linear_backcat_jokes = (LinearLayout) findViewById(R.id.linear_backcat_jokes);
				linear_backcat_jokes.setTag(R.id.linear_category_jokes);
			}
			if (linear_category_jokes == null) {
				linear_category_jokes = (LinearLayout) findViewById(R.id.linear_category_jokes);
				linear_category_jokes.setTag(R.id.icon_category_jokes);
			}

			if (linear_backcat_visuals == null) {
				linear_backcat_visuals = (LinearLayout) findViewById(R.id.linear_backcat_visuals);
				linear_backcat_visuals.setTag(R.id.linear_category_visuals);
			}
			if (linear_backcat_visuals_1 == null) {
				linear_backcat_visuals_1 = (LinearLayout) findViewById(R.id.linear_backcat_visuals_1);
				linear_backcat_visuals_1.setTag(R.id.linear_category_visuals_1);
			}

			if (linear_category_visuals == null) {
				linear_category_visuals = (LinearLayout) findViewById(R.id.linear_category_visuals);
				linear_category_visuals.setTag(R.id.icon_category_visuals);
			}
			if (linear_category_visuals_1 == null) {
				linear_category_visuals_1 = (LinearLayout) findViewById(R.id.linear_category_visuals_1);
				linear_category_visuals_1.setTag(R.id.icon_category_visuals_1);
			}

			if (linear_favourite_sms == null)
				linear_favourite_sms = (LinearLayout) findViewById(R.id.linear_favourite_sms);

			if (linear_favourite_jokes == null)
				linear_favourite_jokes = (LinearLayout) findViewById(R.id.linear_favourite_jokes);

			if (linear_favourite_visuals == null)
				linear_favourite_visuals = (LinearLayout) findViewById(R.id.linear_favourite_visuals);

			if (linear_favourite_visuals_1 == null)
				linear_favourite_visuals_1 = (LinearLayout) findViewById(R.id.linear_favourite_visuals_1);

			
			// The four favourites handlers all open ActivityFavourites with the current tab index.
			linear_favourite_sms.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(mContext,
							ActivityFavourites.class);
					intent.putExtra(RSSNode.Tab, SelectedScreen);
					activity.startActivity(intent);

				}
			});
			linear_favourite_jokes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(mContext,
							ActivityFavourites.class);
					intent.putExtra(RSSNode.Tab, SelectedScreen);
					activity.startActivity(intent);

				}
			});
			linear_favourite_visuals
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent = new Intent(mContext,
									ActivityFavourites.class);

							intent.putExtra(RSSNode.Tab, SelectedScreen);
							activity.startActivity(intent);

						}
					});
			linear_favourite_visuals_1
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent = new Intent(mContext,
									ActivityFavourites.class);

							intent.putExtra(RSSNode.Tab, SelectedScreen);
							activity.startActivity(intent);

						}
					});
			// The back-category handlers reload their tab's RSSPaths default feed, whatever start
			// URL was used.
			linear_backcat_sms.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					content_sms.Display(RSSPaths.url(RSSPaths.urlSettings(RSSPaths.getSMSDefault)
							.toString()));

				}
			});
			linear_backcat_jokes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					content_jokes.Display(RSSPaths.url(RSSPaths.urlSettings(RSSPaths.getJokesDefault)
							.toString()));
				
				}
			});
			linear_backcat_visuals.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					content_gallery.Display(RSSPaths.url(RSSPaths.urlSettings(RSSPaths.getVisualsDefault)
							.toString()));

				}
			});
			linear_backcat_visuals_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					content_videos.Display(RSSPaths.url(RSSPaths.urlSettings(RSSPaths.getDefaultVideos)
							.toString()));

				}
			});

			// The SMS handler reads its URL from the stored set_linear_category_sms setting
			// through selectValue. The other three pass RSSPaths constants directly.
			linear_category_sms.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							ActivityCategories.class);
					intent.putExtra(RSSNode.Tab, SelectedScreen);

					intent.putExtra(RSSNode.Url, settingsTable
							.selectValue("set_linear_category_sms"));

					activity.startActivity(intent);

				}

			});
			linear_category_jokes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							ActivityCategories.class);
					intent.putExtra(RSSNode.Tab, SelectedScreen);

					
					intent.putExtra(RSSNode.Url, RSSPaths.getJokesDefaultCategories);

					activity.startActivity(intent);

				}
			});
			linear_category_visuals.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							ActivityCategories.class);
					intent.putExtra(RSSNode.Tab, SelectedScreen);

					intent.putExtra(RSSNode.Url, RSSPaths.getVisualsDefaultCategories);

					activity.startActivity(intent);

				}

			});
			linear_category_visuals_1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							ActivityCategories.class);
					intent.putExtra(RSSNode.Tab, SelectedScreen);

					intent.putExtra(RSSNode.Url, RSSPaths.getVideosDefaultCategories);

					activity.startActivity(intent);

				}

			});
		}
		
		if (linear_settings_inner == null)
			linear_settings_inner = (LinearLayout) findViewById(R.id.linear_settings_inner);

		if (linear_sort_inner == null)
			linear_sort_inner = (LinearLayout) findViewById(R.id.linear_sort_inner);

		if (frame_sort_button == null)
			frame_sort_button = (FrameLayout) findViewById(R.id.frame_sort_button);
		
			// Swaps the settings page for the sort list inside the panel and leaves the panel
			// itself visible.
			frame_sort_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					linear_settings_inner.setVisibility(View.GONE);
					linear_sort_inner.setVisibility(View.VISIBLE);

				}
			});
		if (frame_settings_button == null)
			frame_settings_button = (FrameLayout) findViewById(R.id.frame_settings_button);
		
			// Closes the panel with the fade-out before opening ActivitySettings for the current
			// tab.
			frame_settings_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					linear_settings.setVisibility(View.GONE);
					linear_settings.startAnimation(animation2);
					Intent intent = new Intent(mContext, ActivitySettings.class);
					intent.putExtra(RSSNode.Tab, SelectedScreen);
					activity.startActivity(intent);

				}
			});
		
		if (frame_help_button == null)
			frame_help_button = (FrameLayout) findViewById(R.id.frame_help_button);
		
			frame_help_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					linear_settings.setVisibility(View.GONE);
					linear_settings.startAnimation(animation2);
					Intent intent = new Intent(mContext, ActivityHelp.class);
					intent.putExtra(RSSNode.Tab, SelectedScreen);
					activity.startActivity(intent);

				}
			});
		
		if (frame_categories_button == null)
			frame_categories_button = (FrameLayout) findViewById(R.id.frame_categories_button);
		
			// The categories URL depends on the tab: the SMS start categories for 0, the visuals
			// start categories for 2 and the video categories for 3. Tab 1 shows a short toast and
			// starts nothing.
			frame_categories_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					linear_settings.setVisibility(View.GONE);
					linear_settings.startAnimation(animation2);
					
					Intent intent = new Intent(mContext,
							ActivityCategories.class);
					intent.putExtra(RSSNode.Tab, SelectedScreen);
					if (SelectedScreen == 0) {
						intent.putExtra(RSSNode.Url, RSSPaths.getDefaultCategoriesSMSStart);
						activity.startActivity(intent);
					}
					if (SelectedScreen == 1) {
						
						Toast.makeText(mContext,
								"There is not any category in Slideshow",Toast.LENGTH_SHORT).show();
					}
					if (SelectedScreen == 2) {
						intent.putExtra(RSSNode.Url, RSSPaths.getDefaultCategoriesVisualsStart);
						activity.startActivity(intent);
					}
					if (SelectedScreen == 3) {
						intent.putExtra(RSSNode.Url, RSSPaths.getVideosDefaultCategories);
						activity.startActivity(intent);
					}

				}
			});
		// Returns the panel from the sort list to the settings page.
		frame_sort_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				linear_settings_inner.setVisibility(View.VISIBLE);
				linear_sort_inner.setVisibility(View.GONE);

			}
		});

	}

	/**
	 * Writes a setting, updating the row if it exists and creating it otherwise, with its own open
	 * and close.
	 */
	private void SetSelectedTab(final String name, final String value) {

		settingsTable.open();
		if (settingsTable.HasRow_(name))
			settingsTable.updateSetting_(name, value);
		else
			settingsTable.createSetting_(name, value);

		settingsTable.close();

	}

	/**
	 * Does nothing. Its single View parameter fits the signature Android expects of a layout
	 * onClick handler.
	 */
	public void Void(View v) {

	}

	/**
	 * Makes the flipper visible, loads the four slide animations and creates the gesture detector.
	 * A failure is only printed, which leaves those fields null.
	 */
	private void fling() {
		try {
			viewFlipper.setVisibility(View.VISIBLE);

			slideLeftIn = AnimationUtils.loadAnimation(activity,
					R.anim.slide_left_in);
			slideLeftOut = AnimationUtils.loadAnimation(activity,
					R.anim.slide_left_out);
			slideRightIn = AnimationUtils.loadAnimation(activity,
					R.anim.slide_right_in);
			slideRightOut = AnimationUtils.loadAnimation(activity,
					R.anim.slide_right_out);

			gestureDetector = new GestureDetector(mContext,
					new MyGestureDetector());
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Touches go to the gesture detector, which exists only after fling() has run in Start; until
	 * then they are not consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
			return true;
		}
		return false;
	}

	/**
	 * Turns horizontal flings into tab changes that wrap around at both ends.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Returns half of Static.H in landscape and half of Static.W otherwise. With W = 720 in
		 * portrait, the result is 360.
		 */
		private int NextBackHalf(int orientation) {
			int screenHalf = Static.W / 2;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				screenHalf = Static.H / 2;
			} else {
				screenHalf = Static.W / 2;
			}

			return screenHalf;

		}

		/**
		 * ViewFlipper.showNext wraps from the last child to the first, and the index arithmetic
		 * mirrors that for four tabs: 3 goes to 0, any other index adds 1.
		 */
		private void NextFlip(int Selected) {
			viewFlipper.setInAnimation(slideLeftIn);
			viewFlipper.setOutAnimation(slideLeftOut);
			viewFlipper.showNext();
			if (Selected == 3) {

				SelectedScreen = 0;
				loading(SelectedScreen);

			} else {

				SelectedScreen = Selected + 1;
				loading(SelectedScreen);

			}

		}

		/**
		 * showPrevious wraps from the first child to the last, so 0 goes to 3 and any other index
		 * subtracts 1.
		 */
		private void BackFlip(int Selected) {
			viewFlipper.setInAnimation(slideRightIn);
			viewFlipper.setOutAnimation(slideRightOut);

			viewFlipper.showPrevious();
			if (Selected == 0) {

				SelectedScreen = 3;
				loading(SelectedScreen);

			} else {

				SelectedScreen = Selected - 1;
				loading(SelectedScreen);

			}

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				final float velocityY) {
			try {
				// A fling drifting more than SWIPE_MAX_OFF_PATH vertically is treated as vertical
				// and ignored.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;

				int Selected = viewFlipper.getDisplayedChild();

				// A right-to-left swipe moves to the next tab and a left-to-right swipe to the
				// previous one. Example: x going from 600 to 300 is 300 px, above 200, and with a
				// velocity of 900 above 200 it calls NextFlip. The method always returns false,
				// and any exception is ignored.
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					NextFlip(Selected);
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					BackFlip(Selected);
				}

			} catch (Exception e) {
			}
			return false;

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			return false;
		}

		@Override
		public void onLongPress(MotionEvent e1) {
		}

	}

	/**
	 * Every tab change goes through here. It closes the panel first, then recolours the tab strip,
	 * then loads the tab's feed.
	 */
	private void loading(int SelectedScreen) {

		DoOnFling();
		SetTabsColor(SelectedScreen);
		SetTabsView(SelectedScreen);

	}

	/**
	 * Builds four entries with Parent attributes "1" to "4". For the SMS, jokes and visuals types
	 * they carry the English, English(A), Hindi and Hindi(A) start URLs and titles. For videos all
	 * four use getDefaultVideos with their own titles. A type matching none leaves the entries
	 * with titles and no Url.
	 */
	private ArrayList<HashMap<Object, Object>> languageslist(String type) {
		ArrayList<HashMap<Object, Object>> _languageslist = new ArrayList<HashMap<Object, Object>>();
		HashMap<Object, Object> item_1 = new HashMap<Object, Object>();
		HashMap<Object, Object> itemAtt_1 = new HashMap<Object, Object>();
		itemAtt_1.put(RSSNode.Parent, "1");
		item_1.put(RSSNode.ItemAtt, itemAtt_1);

		if (Is.True(type, RSSNode.SMS))
			item_1.put(RSSNode.Url, RSSPaths.getSMSDefaultStart);
		if (Is.True(type, RSSNode.Jokes))
			item_1.put(RSSNode.Url, RSSPaths.getJokesDefaultStart);
		if (Is.True(type, RSSNode.Visuals))
			item_1.put(RSSNode.Url, RSSPaths.getVisualsDefaultStart);
		if (Is.True(type, RSSNode.Videos)) {
			item_1.put(RSSNode.Title, "JollyTales");
			item_1.put(RSSNode.Url, RSSPaths.getDefaultVideos);
		} else {
			item_1.put(RSSNode.Title, "English");
		}
		_languageslist.add(item_1);

		// 2
		item_1 = new HashMap<Object, Object>();
		itemAtt_1 = new HashMap<Object, Object>();
		itemAtt_1.put(RSSNode.Parent, "2");
		item_1.put(RSSNode.ItemAtt, itemAtt_1);
		if (Is.True(type, RSSNode.SMS))
			item_1.put(RSSNode.Url, RSSPaths.getSMSDefaultStartRestricted);
		if (Is.True(type, RSSNode.Jokes))
			item_1.put(RSSNode.Url, RSSPaths.getJokesDefaultStartRestricted);
		if (Is.True(type, RSSNode.Visuals))
			item_1.put(RSSNode.Url, RSSPaths.getVisualsDefaultStartRestricted);
		if (Is.True(type, RSSNode.Videos)) {
			item_1.put(RSSNode.Title, "Funny");
			item_1.put(RSSNode.Url, RSSPaths.getDefaultVideos);
		} else {
			item_1.put(RSSNode.Title, "English(A)");
		}
		
		
		_languageslist.add(item_1);

		// 3
		item_1 = new HashMap<Object, Object>();
		itemAtt_1 = new HashMap<Object, Object>();
		itemAtt_1.put(RSSNode.Parent, "3");
		item_1.put(RSSNode.ItemAtt, itemAtt_1);
		if (Is.True(type, RSSNode.SMS))
			item_1.put(RSSNode.Url, RSSPaths.getSMSDefaultStartHindi);
		if (Is.True(type, RSSNode.Jokes))
			item_1.put(RSSNode.Url, RSSPaths.getJokesDefaultStartHindi);
		if (Is.True(type, RSSNode.Visuals))
			item_1.put(RSSNode.Url, RSSPaths.getVisualsDefaultStartHindi);
		if (Is.True(type, RSSNode.Videos)) {
			item_1.put(RSSNode.Title, "Interesting");
			item_1.put(RSSNode.Url, RSSPaths.getDefaultVideos);
		} else {
			item_1.put(RSSNode.Title, "Hindi");
		}
		
		
		_languageslist.add(item_1);

		// 4
		item_1 = new HashMap<Object, Object>();
		itemAtt_1 = new HashMap<Object, Object>();
		itemAtt_1.put(RSSNode.Parent, "4");
		item_1.put(RSSNode.ItemAtt, itemAtt_1);
		if (Is.True(type, RSSNode.SMS))
			item_1.put(RSSNode.Url, RSSPaths.getSMSDefaultStartHindiRestricted);
		if (Is.True(type, RSSNode.Jokes))
			item_1.put(RSSNode.Url, RSSPaths.getJokesDefaultStartHindiRestricted);
		if (Is.True(type, RSSNode.Visuals))
			item_1.put(RSSNode.Url, RSSPaths.getVisualsDefaultStartHindiRestricted);
		if (Is.True(type, RSSNode.Videos)) {
			item_1.put(RSSNode.Title, "More");
			item_1.put(RSSNode.Url, RSSPaths.getDefaultVideos);
		} else {
			item_1.put(RSSNode.Title, "Hindi(A)");
		}
		
		
		_languageslist.add(item_1);

		return _languageslist;

	}

	/**
	 * The first display of a tab uses its start URL, which may come from the launch extras or
	 * settings; later displays use the RSSPaths default. For example, a launch with Tab 2 and Url
	 * X first shows X. Swiping away and back then shows getVisualsDefault.
	 */
	private void SetTabsView(int i) {

		switch (i) {
		case 0:
		
			if (!Tabs0) {

				Tabs0 = true;
				content_sms.Display(RSSPaths.url(RSSPaths.urlSettings(getSMSDefault)));

			} else {

				content_sms.Display(RSSPaths.url(RSSPaths.urlSettings(RSSPaths.getSMSDefault)));

			}

			Logs.Show("SetTabsView", "Tabs0 " + Tabs0);

			break;
		case 1:

			if (!Tabs1) {
				Tabs1 = true;

				content_jokes.Display(RSSPaths.url(RSSPaths.urlSettings(getJokesDefault)));
			} else {
				content_jokes.Display(RSSPaths.url(RSSPaths.urlSettings(RSSPaths.getJokesDefault)));
			}
			Logs.Show("SetTabsView", "Tabs1 " + Tabs1);

			break;
		case 2:
			if (!Tabs2) {
				Tabs2 = true;
				
				content_gallery.Display(RSSPaths.url(RSSPaths.urlSettings(getVisualsDefault)));
			} else {
				content_gallery.Display(RSSPaths.url(RSSPaths.urlSettings(RSSPaths.getVisualsDefault)));
			}
			Logs.Show("SetTabsView", "Tabs2 " + Tabs2);

			break;
		case 3:
			if (!Tabs3) {
				Tabs3 = true;

				content_videos.Display(RSSPaths.url(RSSPaths.urlSettings(getVisualsDefault_1)));
			} else {
				content_videos.Display(RSSPaths.url(RSSPaths.urlSettings(RSSPaths.getDefaultVideos)));
			}
			Logs.Show("SetTabsView", "Tabs3 " + Tabs3);

			break;

		default:
			break;
		}

	}

	/**
	 * Highlights only the selected tab's image. Any index outside 0 to 3 leaves all four
	 * unselected.
	 */
	private void SetTabsColor(int s) {
		switch (s) {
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
	 * Fades the panel out only if it is showing, but always resets it to the settings page so the
	 * next opening starts there.
	 */
	private void DoOnFling() {

		
		if (linear_settings.getVisibility() == View.VISIBLE) {
			linear_settings.setVisibility(View.GONE);
			linear_settings.startAnimation(animation2);

		}
		linear_settings_inner.setVisibility(View.VISIBLE);
		linear_sort_inner.setVisibility(View.GONE);

	}

	@Override
	public void onBackPressed() {
		// Activities.Finish.All runs before this activity finishes itself.
		Activities.Finish.All();

		finish();

	}

	/**
	 * Pause is forwarded only to controllers whose tab has been displayed at least once.
	 */
	@Override
	protected void onPause() {

		if (Tabs0) {
			content_sms.onPause();
		}
		if (Tabs1) {
			content_jokes.onPause();
		}
		if (Tabs2) {
			content_gallery.onPause();
		}
		if (Tabs3) {
			content_videos.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {

		// Resume follows the same rule as onPause, using the same Tabs flags.
		if (Tabs0) {
			content_sms.onResume();
		}
		if (Tabs1) {
			content_jokes.onResume();
		}
		if (Tabs2) {
			content_gallery.onResume();
		}
		if (Tabs3) {
			content_videos.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {

		// These statics outlive the activity instance, so they are cleared to drop the adapters
		// and lists on destruction.
		Content.adapter = null;
		ContentJokes.adapter = null;
		ContentVisuals.adapter = null;
		ContentGallery.adapter =null;
		ContentVideos.adapter = null;
		ContentFavourites.adapter = null;

		SoftRef.languageslist_sms = null;
		SoftRef.languageslist_jokes = null;
		SoftRef.languageslist_visuals = null;
		SoftRef.languageslist_videos = null;
		
		mContext = null;
		
		super.onDestroy();
	}

	// Prepares the cache and download directories off the UI thread, then starts the selected tab.
	private void CheckNetwork() {

		// A Handler built with no arguments binds to the looper of the thread creating it, here
		// the UI thread. That lets Start touch views, and the message's payload is not read.
		final Handler handlerCheckStatus = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Start(SelectedScreen);
			}
		};
		Thread thread = new Thread() {
			public void run() {
				try{
					
					
					// Creates the cache directory when it is missing.
					String path = Static.cacheDirectory;
					
					File dir = new File(path);
					if (!dir.exists()){
						
						dir.mkdirs();
					}
					// The main cache is deleted when RSSExpired reports it past 168, and the RSS
					// cache when it reports past 1, both in the unit RSSExpired uses.
					if(Files.RSSExpired(Static.cacheDirectory,168L)){
						Cache.Delete(Static.cacheDirectory);
						
					}
					if(Files.RSSExpired(Static.cacheDirectoryRss,1L)){
						Cache.Delete(Static.cacheDirectoryRss);
						
					}
					
					// Creates the download directory when it is missing.
					String path_ = Static.downloadDirectory;
					
					File dir_ = new File(path_);
					if (!dir_.exists()){
						
						dir_.mkdirs();
					}
					
				}catch(Exception e){
					Log.e("Files Error",""+e);
				}
				
				// The message is sent even after a file error, so Start always runs once the
				// worker finishes.
				boolean isConnected = true;
				Message msg = handlerCheckStatus.obtainMessage(0, Boolean.valueOf(isConnected));
				handlerCheckStatus.sendMessage(msg);

			}
		};
		thread.start(); 

	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwards the change to displayed SMS, gallery and video controllers; the jokes
		// controller is not called here.
		if (Tabs0) {
			content_sms.onConfigurationChanged(newConfig);
		}
		
		if (Tabs2) {
			content_gallery.onConfigurationChanged(newConfig);
		}
		if (Tabs3) {
			content_videos.onConfigurationChanged(newConfig);
		}
	}

}
