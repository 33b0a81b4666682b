/*
 * Shows feed images one at a time in a full-screen, two-panel flipper, with swipes that move
 * through the feed and page through it. onCreate looks up the views and share targets, then
 * Display loads the document named by the launching intent's link. Display stores that document's
 * items and page links in static fields and calls fling, which attaches the gesture detector and
 * shows the first item through loadimg. Swipes move an index through the list; past either end,
 * when a next or previous page link exists, they call LoadRss to replace the list. Save, wallpaper
 * and share buttons are rebound to each image as it arrives, and saving and wallpaper setting run
 * on worker threads that report back through Handlers.
 */
package cinema.santabanta.com;

import adapter.DrawImage;
import adapter.ImageDownloaderBig;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import asist.Convert;
import asist.Is;
import asist.Logs;
import asist.Misc;
import asist.RSSPaths;
import asist.Screen;
import asist.Static;

import async.AsyncDocLoader;
import async.CallbackDoc;
import async.CallbackImgBit;
import async.Download;
import async.ImageProgressBar;

import cache.Cache;
import cache.Delete;

import dialog.Dialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;

import parser.RSS5;

import sqllite.SettingsTable;

public class BigImage extends Activity {
	/**
	 * Static, so the current page's items and its page links outlive one activity instance and are
	 * shared by every BigImage. Display and LoadRss replace them; loadimg and the gesture handler
	 * read them.
	 */
	private static ArrayList<HashMap<Object, Object>> globalList;
	/**
	 * Next and Back start empty and are only overwritten with non-blank links. While a link equals
	 * RSSNode.Null or RSSNode.Empty, swiping stops at that end of the list instead of loading
	 * another page.
	 */
	private static String Next = "";
	private static String Back = "";
	public static boolean NewDownload = false;
	private static boolean Error = false;
	private ImageView ButtonFavorite, ButtonSort, ButtonCategory,
			ButtonShare;
	 private Dialogs.Share dialogShare;
	private Bitmap bitmapOut;
	private View Tab2View;
	private List<ResolveInfo> sharelist;
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	private ViewFlipper viewFlipper;
	private ScrollView sv1, sv2;
	private ScrollView scrollView1, scrollView2;
	private Activity activity;
	private Context mContext;
	private Typeface tf, tfTitle;
	private Bitmap globaBitmap;
	/**
	 * Name is set from the feed and shown as each image's title. Class is compared with
	 * Static.Mobilepic when an image arrives and when the wallpaper is built.
	 */
	private String Name = "", Class = "", Type = "", Language = "";
	private int po = 0, imgWidth = 0, imgHeight = 0;
	/**
	 * Reset to false at the start of every fling and checked before a downloaded bitmap is put on
	 * screen.
	 */
	private boolean Cancel = false;
	public boolean handgesture = true;

	private ProgressDialog progDailog;
	/**
	 * Selects which panel's views loadimg fills: 1 means the first set of views, any other value
	 * the second. fling sets it to 1, and onFling sets it to the flipper's displayed child index
	 * before flipping.
	 */
	private int screen = 0;
	/**
	 * Index into globalList of the item being shown. It can briefly be globalList.size() or -1
	 * while a neighbouring page is loading through LoadRss.
	 */
	private int countNext = 0;
	private int countBack = 12;
	/**
	 * Compared against MotionEvent coordinates and fling velocity. A fling counts only with more
	 * than 120 horizontal travel, no more than 250 vertical drift and a horizontal speed above
	 * 200.
	 */
	private final int SWIPE_MIN_DISTANCE = 120;
	private final int SWIPE_MAX_OFF_PATH = 250;
	private final int SWIPE_THRESHOLD_VELOCITY = 200;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	private SettingsTable settingsTable;
	private DrawImage drawImage;
	private boolean Internet = true, ImageLoaded = false;
	public ImageDownloaderBig asyncImgLoader = new ImageDownloaderBig();
	private String ImageUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.flipview_big);
		mContext = this.getApplicationContext();
		activity = this;
		
// Any exception thrown during setup is shown as a toast, and the activity stays open, possibly
// without content.
try {
	
	progDailog = new ProgressDialog(activity);
	drawImage = new DrawImage();
	
	// Screen Size
	 Screen.Set(activity, getResources().getConfiguration().orientation);
	
	settingsTable = new SettingsTable(mContext);
	
	// SetupControls, ShareDialogSettings and the ImageProgressBar have to exist before Display.
	// Its callback fills the looked-up views, hands the recorded share target to the share dialog
	// and downloads through ipb.
	SetupControls();
	ShareDialogSettings();// Share dialog
	
	// progress Bar for cancel
	 ipb = new ImageProgressBar(this);
	 
	Bundle extras = getIntent().getExtras();
	// Without extras nothing is loaded, and the activity stays on its empty layout.
	if (extras != null) {
		Display(extras.getString(RSSNode.Link));
	}
} catch (Exception e) {
	
	Toast.makeText(mContext, "BigImage\n" + e, Toast.LENGTH_SHORT).show();
}
	}

	/**
	 * Loads the feed at rssUrl asynchronously and, on success, makes its items the current list
	 * and shows item 0 through fling. Each failure branch removes the file at
	 * Static.cacheDirectory plus Cache.Encode of the URL. The outer catch also closes the progress
	 * dialog.
	 */
	public void Display(String rssUrl) {
		try {
			// Show data from loaded document
			Logs.Show("ActivityStory.Display", rssUrl);
			createCancelProgressDialog(activity, "Loading",
					"Loading. Please wait....", "Cancel");

			// load document in doc
			AsyncDocLoader asyncDocLoader = new AsyncDocLoader(mContext, false);
			asyncDocLoader.loadDocument(rssUrl, 20, new CallbackDoc() {

				public void docLoaded(Document doc, String rssUrl) {
					if (doc != null) {
						try {

							HashMap<Object, Object> hashtable = RSS5.data(doc,
									rssUrl);
							// A null parse result or a null item list ends the load here, after
							// the cached file is removed.
							if (hashtable == null) {
								Delete.Files(Static.cacheDirectory + "/"
										+ Cache.Encode(rssUrl));
								return;
							}
							ArrayList<HashMap<Object, Object>> globalList1 = new ArrayList<HashMap<Object, Object>>();
							globalList1 = Misc.arrayList(hashtable
									.get(RSSNode.Item));

							if (globalList1 == null) {
								Delete.Files(Static.cacheDirectory + "/"
										+ Cache.Encode(rssUrl));
								return;
							}

							try {
								// A blank link leaves the previous Next untouched. Spaces become
								// '+' and the XML-escaped "&amp;" becomes '&', so the value can be
								// used directly as a URL. A missing node throws, and that is
								// ignored here.
								if (!hashtable.get(RSSNode.Nextpage).toString()
										.equals(""))
									Next = hashtable.get(RSSNode.Nextpage)
											.toString().replaceAll(" ", "+")
											.replaceAll("&amp;", "&");

							} catch (Exception ignore) {
							}
							try {
								if (!hashtable.get(RSSNode.Prevpage).toString()
										.equals(""))
									Back = hashtable.get(RSSNode.Prevpage)
											.toString().replaceAll(" ", "+")
											.replaceAll("&amp;", "&");
							} catch (Exception ignore) {
							}
							// Unlike the page links, Name is read without its own try. A missing
							// Name node therefore sends control to the outer catch, and the list
							// is not replaced.
							Name = hashtable.get(RSSNode.Name).toString();

							// globalList is assigned only after every field was read, so a failed
							// parse leaves the earlier list in place.
							globalList = globalList1;

							// Wires the gestures and shows item 0 in the first panel.
							fling(0);

						} catch (Exception e) {
							Delete.Files(Static.cacheDirectory + "/"
									+ Cache.Encode(rssUrl));
							Toast.makeText(mContext,
									"Problem in Internet Connection\n" + e,
									Toast.LENGTH_LONG).show();
						}
					} else {
						Delete.Files(Static.cacheDirectory + "/"
								+ Cache.Encode(rssUrl));
						Toast.makeText(mContext,
								"Problem in Internet Connection",
								Toast.LENGTH_LONG).show();
					}
					DismissDialog();
				}
			});

		} catch (Exception e) {
			DismissDialog();
			Delete.Files(Static.cacheDirectory + "/" + Cache.Encode(rssUrl));
			Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}
	private String fbpackageName, whatsapppackageName,dropboxpackageName, messagespackageName;
	private String fbname, whatsappname,dropboxname, messagesname;
	private boolean fb = false, messages = false, whatsapp = false, dropbox = false;

	/**
	 * Scans the activities returned by Dialogs.Share.activities(). For each one whose label
	 * Is.True matches against facebook, messages or messaging, whatsapp, or dropbox, it records
	 * the package and activity name and sets the matching flag. The checks are independent, so one
	 * label can set several targets. When several activities match the same keyword, the last one
	 * in the list wins.
	 */
	private void ShareDialogSettings() {

		// for dialog activity
		dialogShare = new Dialogs.Share(activity);
		sharelist = dialogShare.activities();
		for (int i = 0; i != sharelist.size(); i++) {
			ResolveInfo r = sharelist.get(i);
			PackageManager pkgMgr = activity.getPackageManager();
			String s = r.loadLabel(pkgMgr).toString();
			if (Is.True(s, "facebook")) {
				fbpackageName = r.activityInfo.packageName;
				fbname = r.activityInfo.name;
				fb = true;
			}
			if (Is.True(s, "messages") || Is.True(s, "messaging")) {
				messagespackageName = r.activityInfo.packageName;
				messagesname = r.activityInfo.name;
				messages = true;
			}

			if (Is.True(s, "whatsapp")) {
				whatsapppackageName = r.activityInfo.packageName;
				whatsappname = r.activityInfo.name;
				whatsapp = true;
			}
			if (Is.True(s, "dropbox")) {
				dropboxpackageName = r.activityInfo.packageName;
				dropboxname = r.activityInfo.name;
				dropbox = true;
			}
		}
	}

	/**
	 * Looks up each view only while its field is still null, so a repeated call keeps the same
	 * references. It ends by opening both sliding drawers and showing their headers, so each panel
	 * starts with its controls visible until a single tap toggles them.
	 */
	private void SetupControls() {

		if (viewFlipper == null)
			viewFlipper = (ViewFlipper) this.findViewById(R.id.flipper);

		if (sv1 == null)
			sv1 = (ScrollView) this.findViewById(R.id.scrollView1);

		if (sv2 == null)
			sv2 = (ScrollView) this.findViewById(R.id.scrollView2);

		if (fv1 == null)
			fv1 = (FrameLayout) this.findViewById(R.id.frameView1);

		if (fv2 == null)
			fv2 = (FrameLayout) this.findViewById(R.id.frameView2);

		if (icon_image1 == null)
			icon_image1 = (ImageView) this.findViewById(R.id.icon_image1);
		if (icon_image2 == null)
			icon_image2 = (ImageView) this.findViewById(R.id.icon_image2);

		if (icon_like_1 == null)
			icon_like_1 = (ImageView) this.findViewById(R.id.icon_like_1);
		if (icon_like_2 == null)
			icon_like_2 = (ImageView) this.findViewById(R.id.icon_like_2);

		if (icon_dislike_1 == null)
			icon_dislike_1 = (ImageView) this.findViewById(R.id.icon_dislike_1);
		if (icon_dislike_2 == null)
			icon_dislike_2 = (ImageView) this.findViewById(R.id.icon_dislike_2);

		if (swipe_image_show == null)
			swipe_image_show = (ImageView) this.findViewById(R.id.swipe_image_show);

		if (linear_like_1 == null)
			linear_like_1 = (LinearLayout) this.findViewById(R.id.linear_like_1);
		if (linear_like_2 == null)
			linear_like_2 = (LinearLayout) this.findViewById(R.id.linear_like_2);

		if (linear_dislike_1 == null)
			linear_dislike_1 = (LinearLayout) this
					.findViewById(R.id.linear_dislike_1);
		if (linear_dislike_2 == null)
			linear_dislike_2 = (LinearLayout) this
					.findViewById(R.id.linear_dislike_2);

		if (drawer_1 == null)
			drawer_1 = (SlidingDrawer) this.findViewById(R.id.drawer_1);

		if (drawer_header_1 == null)
			drawer_header_1 = (FrameLayout) this
					.findViewById(R.id.drawer_header_1);

		if (drawer_2 == null)
			drawer_2 = (SlidingDrawer) this.findViewById(R.id.drawer_2);

		if (drawer_header_2 == null)
			drawer_header_2 = (FrameLayout) this
					.findViewById(R.id.drawer_header_2);

		if (wallpaper_title_1 == null)
			wallpaper_title_1 = (TextView) this
					.findViewById(R.id.wallpaper_title_1);
		if (wallpaper_title_2 == null)
			wallpaper_title_2 = (TextView) this
					.findViewById(R.id.wallpaper_title_2);
		if (icon_image_desc_1 == null)
			icon_image_desc_1 = (TextView) this
					.findViewById(R.id.icon_image_desc_1);
		if (icon_image_desc_2 == null)
			icon_image_desc_2 = (TextView) this
					.findViewById(R.id.icon_image_desc_2);

		if (share_1 == null)
			share_1 = (FrameLayout) this.findViewById(R.id.DrawerButtonFrame1_2);

		if (share_2 == null)
			share_2 = (FrameLayout) this.findViewById(R.id.DrawerButtonFrame2_2);

		drawer_1.animateOpen();
		drawer_header_1.setVisibility(View.VISIBLE);
		drawer_2.animateOpen();
		drawer_header_2.setVisibility(View.VISIBLE);
	}

	/**
	 * Loads the neighbouring page at link, passed through RSSPaths.urlSettings, and makes it the
	 * current list if it has items. dir picks where to land: -1, used when swiping back past the
	 * first item, shows the new page's last item, and any other value shows its first. Both panels
	 * are blanked before the request goes out.
	 */
	private void LoadRss(String link, final int dir) {

		final String rssurl = RSSPaths.urlSettings(link);

		icon_image1.setImageBitmap(null);
		icon_image2.setImageBitmap(null);
		wallpaper_title_1.setText(null);
		wallpaper_title_2.setText(null);
		createCancelProgressDialog(activity, "Loading",
				"Loading. Please wait....", "Cancel");
		// load document in doc
		AsyncDocLoader asyncDocLoader = new AsyncDocLoader(mContext, false);
		asyncDocLoader.loadDocument(rssurl, 20, new CallbackDoc() {

			public void docLoaded(Document doc, String rssurl) {
				if (doc != null) {
					try {

						// Unlike Display, this parses without passing the URL and leaves the cache
						// file alone on failure.
						HashMap<Object, Object> hashtable = RSS5.data(doc);

						// The page replaces globalList only once it has items, so a failed page
						// keeps the current one to swipe back through.
						ArrayList<HashMap<Object, Object>> globalList1 = new ArrayList<HashMap<Object, Object>>();
						globalList1 = Misc.arrayList(hashtable
								.get(RSSNode.Item));

						if (globalList1 == null || globalList1.size() == 0) {
							DismissDialog();
							Toast.makeText(mContext,
									"Problem in Internet Connection",
									Toast.LENGTH_SHORT).show();
						} else {
							globalList = globalList1;
							try {

								if (!hashtable.get(RSSNode.Nextpage)
										.toString().equals(""))
									Next = hashtable.get(RSSNode.Nextpage)
											.toString().replaceAll(" ", "+")
											.replaceAll("&amp;", "&");
							} catch (Exception ignore) {
							}
							try {
								if (!hashtable.get(RSSNode.Prevpage)
										.toString().equals(""))
									Back = hashtable.get(RSSNode.Prevpage)
											.toString().replaceAll(" ", "+")
											.replaceAll("&amp;", "&");
							} catch (Exception ignore) {
							}
							Name = hashtable.get(RSSNode.Name).toString();
							// With a 12-item page, a back swipe from item 0 lands on index 11, and
							// a forward swipe past the last item lands on index 0.
							if (dir == -1)// left to right swipe
								countNext = globalList.size() - 1;
							else
								// right to left swipe
								countNext = 0;

							loadimg(countNext);
							DismissDialog();
						}
					} catch (Exception e) {
						DismissDialog();
						Toast.makeText(mContext,
								"Problem in Internet Connection : e " + e,
								Toast.LENGTH_SHORT).show();
					}
				} else {

					DismissDialog();
					Toast.makeText(mContext,
							"Problem in Internet Connection",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Prepares the flipper for browsing. It loads the four slide animations used by onFling,
	 * creates a new gesture detector, and routes touches on both image views and both scroll views
	 * to it, so swipes register even over scrollable content. It then sets the index (-1 is
	 * treated as 0), targets the first panel and shows that item.
	 */
	private void fling(final int position) {

		viewFlipper.setVisibility(View.VISIBLE);
		slideLeftIn = AnimationUtils.loadAnimation(activity, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(activity, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(activity, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(activity, R.anim.slide_right_out);

		// Gesture detection
		gestureDetector = new GestureDetector(mContext, new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		icon_image1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		icon_image2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		sv1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		sv2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		if (position != -1)
			countNext = position;
		else
			countNext = 0;

		countBack = globalList.size();

		screen = 1;

		loadimg(countNext);
	}

	private ImageView iv, like, dislike, swipe_image_show, icon_image1, icon_image2, icon_like_1,
			icon_like_2, icon_dislike_1, icon_dislike_2, icon_back, icon_next,
			backImage, icon_handgesture;

	private LinearLayout linear_like_1, linear_like_2, linear_dislike_1,
			like_linear, dislike_linear, linear_dislike_2, flipHeader,
			flipTitle, flipTitleHide;

	private SlidingDrawer drawer_1, drawer_2, drawer_bottom;
	private FrameLayout drawer_header_1, drawer_header_top, drawer_header_2;
	private FrameLayout fv1, fv2, share_1, share_2;
	private TextView wallpaper_title_1, wallpaper_title_2, icon_image_desc_1,
			icon_image_desc_2, bigimageTitle, bigimageTitleHeader, icon_text1,
			icon_text2, icon_text1_title, icon_text2_title, desc;

	private boolean DisplayImage = false;

	/**
	 * Shows item next of globalList in the panel chosen by screen. It points the shared fields iv,
	 * like, desc, drawer_bottom and the others at that panel's views, clears its picture, title
	 * and description, and binds its share button to this item. An image value that Is.True
	 * matches against RSSNode.Empty stops there with the panel left blank. QuestionMark or Null
	 * hides the image view. Anything else is downloaded through ipb and shown in the callback.
	 */
	private void loadimg(final int next) {

		DisplayImage = false;
		// Only wallTitle is captured here. The download callback reads iv, desc and drawer_bottom
		// from the fields when it runs, so those follow whichever panel the latest loadimg call
		// chose.
		final TextView wallTitle;
		if (screen == 1) {
			iv = icon_image1;
			scrollView1 = sv1;
			wallTitle = wallpaper_title_1;
			like = icon_like_1;
			dislike = icon_dislike_1;
			like_linear = linear_like_1;
			dislike_linear = linear_dislike_1;
			drawer_bottom = drawer_1;
			drawer_header_top = drawer_header_1;
			desc = icon_image_desc_1;
		} else {

			iv = icon_image2;
			scrollView2 = sv2;
			wallTitle = wallpaper_title_2;
			like = icon_like_2;
			dislike = icon_dislike_2;
			like_linear = linear_like_2;
			dislike_linear = linear_dislike_2;
			drawer_bottom = drawer_2;
			drawer_header_top = drawer_header_2;
			desc = icon_image_desc_2;
		}

		iv.setImageBitmap(null);
		wallTitle.setText(null);

		desc.setText(null);
		try {
			// An index outside the list, or a missing key in the four toString reads below, throws
			// into the last catch, which closes the panel's drawer and shows a toast.
			HashMap<Object, Object> hashvalue = globalList.get(next);
			
			final String title = hashvalue.get(RSSNode.Title).toString();

			final String image = hashvalue.get(RSSNode.Image).toString();

			final String Desc = hashvalue.get(RSSNode.Description).toString();

			final String Url = hashvalue.get(RSSNode.Url).toString();
			if (screen == 1)
				ShareContent(share_1, title, title, Desc, Url, iv, image,
						"Gallery");
			else
				ShareContent(share_2, title, title, Desc, Url, iv, image,
						"Gallery");

			// Closes the loading dialog left over from Display or LoadRss before the image
			// download shows its own progress.
			DismissDialog();

			if (Is.True(image, RSSNode.Empty))
				return;

			globaBitmap = null;

			if (hashvalue.get(RSSNode.Image).toString()
					.equals(RSSNode.QuestionMark)
					|| hashvalue.get(RSSNode.Image).toString()
							.equals(RSSNode.Null)) {
				ImageLoaded = false;
				imgWidth = 0;
				// globaBitmap was just set to null, so CheckOrientation only clears the image view
				// here before it is hidden.
				CheckOrientation(this.getResources().getConfiguration().orientation);

				iv.setVisibility(View.GONE);
				DismissDialog();
			} else {
				String title1 = "Downloading Image";

				try {
					// The bitmap arrives in imgLoaded together with the URL it came from, which is
					// later used as the source of the saved file's name.
					ipb.downloadBitmap(image, title1, true,
							new CallbackImgBit() {
								@Override
								public void imgLoaded(Bitmap btmp, String rssurl) {
									CheckCancel();
									Logs.Show("setImageBitmap", rssurl);

									if (btmp != null) {
										if (Class.equals(Static.Mobilepic))
											try {
												imgWidth = 800;
												imgHeight = 1200;
											} catch (Exception ignore) {
											}

										// Both scroll views return to the top, so a new image
										// starts at its top edge whichever panel shows it.
										sv1.scrollTo(0, 0);
										sv2.scrollTo(0, 0);

										// When Cancel is set, the downloaded bitmap is not shown,
										// but the dialog is still closed below.
										if (!Cancel) {
											iv.setVisibility(View.VISIBLE);
											iv.setImageBitmap(btmp);
											wallTitle.setText(Name);

											desc.setText(title);
											// Passes the image URL returned by the download as the
											// path and Class as the type; saveWallpaper takes its
											// file name from the URL's last path segment.
											SetShareSave(btmp, rssurl, title, Class, "", "", "", "");
										}
										DismissDialog();
										// Only a hint to the JVM to collect garbage after each
										// image is shown.
										System.gc();
										Logs.Show("setImageBitmap", "load "
												+ next + " : " + rssurl);
										Error = false;
									} else {
										// On a null bitmap, the panel's drawer is closed and its
										// header hidden, leaving only the toast.
										drawer_bottom.animateClose();
										drawer_header_top.setVisibility(View.GONE);
										Toast.makeText(mContext,"Problem in Internet Connection\nloadimg 1",Toast.LENGTH_SHORT).show();
									}
								}
							});
				} catch (Exception e) {
					drawer_bottom.animateClose();
					drawer_header_top.setVisibility(View.GONE);
					Toast.makeText(mContext, "Problem in Internet Connection\nloadimg 2\n" + e, Toast.LENGTH_SHORT).show();
				}
			}

		} catch (Exception e) {
			drawer_bottom.animateClose();
			drawer_header_top.setVisibility(View.GONE);
			ImageLoaded = false;
			DismissDialog();
			Toast.makeText(mContext, "loadimg 3\n" + e, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * These Handlers are created with the activity, on the main thread, so messages sent from the
	 * save and wallpaper threads are handled there, where toasts can be shown. saveHandler also
	 * sets the static NewDownload flag after each save.
	 */
	private Handler saveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			NewDownload = true;
			Toast.makeText(mContext, "Image saved", 5).show();
		}
	};
	private Handler saveHandlerWhatsApp = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	private Handler setHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(mContext, "Image set as wallpaper", 5).show();
		}
	};

	/**
	 * Created in onCreate. It downloads images for loadimg and is paused and resumed with the
	 * activity.
	 */
	private ImageProgressBar ipb;

	/**
	 * Scales bitmap to the display width, keeping its aspect ratio, when its width exceeds the
	 * screen_width value stored in SettingsTable, and shows the result in iv; narrower bitmaps are
	 * shown unchanged. Example: a 1600 x 1200 bitmap on an 800-pixel-wide display gives a ratio of
	 * 2.0 and becomes 800 x 600. The shown bitmap is kept in resizedBitmap.
	 */
	private void resizeBitmap(Bitmap bitmap, ImageView iv) {

		if (bitmap != null) {
			try {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				int intScreenWidth = getWindow().getWindowManager()
						.getDefaultDisplay().getWidth();
				float intRatio = ((float) width / intScreenWidth);
				float height1 = height / intRatio;
				int newWidth, newHeight;
				if (width > Convert.ToInt(settingsTable
						.selectValue("screen_width"))) { // width
					// resize for all
					newHeight = (int) height1;
					newWidth = intScreenWidth;
					// getResizedBitmap takes the height before the width.
					resizedBitmap = drawImage.getResizedBitmap(bitmap,
							newHeight, newWidth); // size
				} else {
					resizedBitmap = bitmap;
				}
				iv.setImageBitmap(resizedBitmap);
			} catch (Exception e) {
				Toast.makeText(mContext, "resizeBitmap\n" + e.toString(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void CheckCancel() {
		if (Cancel) {
		}
	}

	private Bitmap resizedBitmap = null;

	/**
	 * Re-lays out the image only while a bitmap is held in globaBitmap; otherwise a rotation
	 * leaves the panels as they are.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (Internet && globaBitmap != null)
			CheckOrientation(newConfig.orientation);

	}

	/**
	 * With no bitmap, the view is cleared. Landscape and portrait both run ConfigurationSetting
	 * and then resizeBitmap; the orientation passed along only changes the gravity chosen.
	 */
	private void CheckOrientation(int orientation) {
		if (globaBitmap == null)
			iv.setImageBitmap(null);
		else if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			landscape(orientation);
		else
			portrait(orientation);
	}

	private void landscape(int orientation) {

		ConfigurationSetting(orientation);
		resizeBitmap(globaBitmap, iv);
	}

	private void portrait(int orientation) {

		ConfigurationSetting(orientation);
		resizeBitmap(globaBitmap, iv);
	}

	/**
	 * Centres both image views when the bitmap, scaled to the display width, would be shorter than
	 * the stored screen_height. Example: an 800 x 600 bitmap on an 800-pixel-wide display keeps
	 * height 600. With screen_height 1280, both views get wrap-content parameters, centred
	 * horizontally in landscape and in both directions in portrait. Taller images keep their
	 * current parameters.
	 */
	private void ConfigurationSetting(int orientation) {

		int width = globaBitmap.getWidth();
		int height = globaBitmap.getHeight();
		int intScreenWidth = getWindow().getWindowManager()
				.getDefaultDisplay().getWidth();
		float intRatio = ((float) width / intScreenWidth);

		if ((height / intRatio) < Convert.ToInt(settingsTable
				.selectValue("screen_height"))) { // height

			// setting layout position
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// aligning controls in middle of width and height
			if (orientation == Configuration.ORIENTATION_LANDSCAPE)
				params.gravity = Gravity.CENTER_HORIZONTAL;
			else
				params.gravity = Gravity.CENTER;

			icon_image1.setLayoutParams(params);
			icon_image2.setLayoutParams(params);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches outside the wired views go to the same detector. Before the first fling setup,
		// gestureDetector is null and the touch is not consumed.
		return gestureDetector != null && gestureDetector.onTouchEvent(event);
	}

	/**
	 * Each call makes and shows a new ProgressDialog and stores it in progDailog, the only one
	 * DismissDialog can later close. Failures to show it are ignored.
	 */
	private void createCancelProgressDialog(Context context, String title, String message, String buttonText) {
		try {
			progDailog = new ProgressDialog(context);
			progDailog.setMessage(message);
			progDailog.show();
		} catch (Exception ignore) {
		}
	}

	/**
	 * Exceptions, including a null dialog, are ignored, so this can run on paths where no dialog
	 * was opened.
	 */
	private void DismissDialog() {
		try {
			if (progDailog.isShowing())
				progDailog.dismiss();
		} catch (Exception ignore) {
		}
	}

	@Override
	public void onDestroy() {

		// Closes any open progress dialog before the activity's window goes away.
		DismissDialog();
		super.onDestroy();
	}

	/**
	 * Walks the view tree depth first. It detaches each background drawable's callback and then
	 * removes every child of each group, so the drawables no longer refer back to their views.
	 */
	private void unbindDrawables(View view) {

		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * Rebinds the drawer buttons of both panels to the bitmap just shown, so Save always writes
	 * the current image, and Set makes it the wallpaper. The view buttons only show a toast with
	 * their own id.
	 */
	private void SetShareSave(final Bitmap bitmap, final String imagePath,
			final String imageTitle, final String type, final String catUrl,
			final String ratingUrl, final String shareUrl, final String smallThumb) {
		// A view missing from the layout makes findViewById return null, which throws on
		// setOnClickListener and is shown as a toast. Buttons bound before that point keep their
		// new listeners.
		try {
			// initializing

			FrameLayout save_1 = (FrameLayout) this
					.findViewById(R.id.DrawerButtonFrame1_0);
			FrameLayout save_2 = (FrameLayout) this
					.findViewById(R.id.DrawerButtonFrame2_0);
			FrameLayout set_1 = (FrameLayout) this
					.findViewById(R.id.DrawerButtonFrame1_1);
			FrameLayout set_2 = (FrameLayout) this
					.findViewById(R.id.DrawerButtonFrame2_1);
			FrameLayout share_1 = (FrameLayout) this
					.findViewById(R.id.DrawerButtonFrame1_2);
			FrameLayout share_2 = (FrameLayout) this
					.findViewById(R.id.DrawerButtonFrame2_2);
			FrameLayout view_1 = (FrameLayout) this
					.findViewById(R.id.DrawerButtonFrame1_3);
			FrameLayout view_2 = (FrameLayout) this
					.findViewById(R.id.DrawerButtonFrame2_3);

			TextView title_1 = (TextView) this
					.findViewById(R.id.wallpaper_title_1);

			TextView title_2 = (TextView) this
					.findViewById(R.id.wallpaper_title_2);

			save_1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					saveWallpaper(bitmap, type, imagePath);
				}
			});

			save_2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					saveWallpaper(bitmap, type, imagePath);
				}
			});

			set_1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					setWallpaper((ImageView) findViewById(R.id.icon_image1), bitmap, type, imagePath);
				}
			});

			set_2.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					setWallpaper((ImageView) findViewById(R.id.icon_image2), bitmap, type, imagePath);
				}
			});

			view_1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Toast.makeText(mContext, "DrawerButtonFrame1_3", Toast.LENGTH_SHORT).show();
				}
			});

			view_2.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Toast.makeText(mContext, "DrawerButtonFrame2_3", Toast.LENGTH_SHORT).show();
				}
			});

		} catch (Exception e) {
			Toast.makeText(mContext, "SetShareSave\n" + e, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Writes bitmap as a JPEG into the DownloadPath directory on a new thread, named after the
	 * last path segment of imagePath. Example: a path ending in /gallery/sunset.jpg saves as
	 * Static.imageDirectory + "/sunset.jpg". A path with no slash is used whole, since lastIndexOf
	 * returns -1. An already showing dialog is reused rather than replaced. The toast goes through
	 * saveHandler because the worker thread does not show it itself.
	 */
	private void saveWallpaper(final Bitmap bitmap, final String type,
			final String imagePath) {
		if (!progDailog.isShowing()) {
			createCancelProgressDialog(activity, "Loading",
					"Saving Image. Please wait....", "Cancel");
		}
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// save
				String imageFullPath = DownloadPath(type)
						+ "/"
						+ imagePath.substring(imagePath.lastIndexOf('/') + 1,
								imagePath.length());
				Download.SaveAsJpg(bitmap, imageFullPath);
				Message msg = saveHandler.obtainMessage();
				saveHandler.sendMessage(msg);
				DismissDialog();

			}
		});
		thread.start();
	}

	/**
	 * Performs the same save as saveWallpaper, but afterwards posts hashWHatsApp as the message
	 * object to saveHandlerWhatsApp instead of saveHandler.
	 */
	private void saveWallpaperWhatsApp(final Bitmap bitmap, final String type,
			final String imagePath, final HashMap<String, String> hashWHatsApp) {
		if (!progDailog.isShowing()) {
			createCancelProgressDialog(activity, "Loading",
					"Saving Image. Please wait....", "Cancel");
		}
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// save
				new Download();
				String imageFullPath = DownloadPath(type)
						+ "/"
						+ imagePath.substring(imagePath.lastIndexOf('/') + 1,
								imagePath.length());
				Download.SaveAsJpg(bitmap, imageFullPath);
				Message msg = saveHandlerWhatsApp.obtainMessage(0, hashWHatsApp);
				saveHandlerWhatsApp.sendMessage(msg);
				DismissDialog();

			}
		});
		thread.start();
	}

	/**
	 * On a worker thread, builds the wallpaper from bitmap and hands it to
	 * WallpaperManager.setBitmap. For Static.Mobilepic, DrawImage.mobileBitmap receives twice the
	 * stored screen width and the stored height; for example, 720 and 1280 become 1440 and 1280.
	 * Any other class goes through DrawImage.webBitmap. setHandler then shows the confirmation
	 * toast on the main thread.
	 */
	private void setWallpaper(final ImageView iv_1, final Bitmap bitmap,
			final String type, final String imagePath) {
		if (!progDailog.isShowing()) {
			createCancelProgressDialog(activity, "Loading",
					"Setting Wallpaper. Please wait....", "Cancel");
		}
		Thread thread = new Thread(new Runnable() {

			@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			@Override
			public void run() {

				try {
					settingsTable.open();

					Bitmap bitmap_resized = null;

					if (Class.equals(Static.Mobilepic)) {
						bitmap_resized = DrawImage.mobileBitmap(mContext,
								bitmap, Convert.ToInt(settingsTable
										.selectValue_("screen_width")) * 2,
								Convert.ToInt(settingsTable
										.selectValue_("screen_height")));
					} else {
						bitmap_resized = DrawImage.webBitmap(mContext, bitmap);
					}
					settingsTable.close();

					WallpaperManager myWallpaperManager = WallpaperManager
							.getInstance(mContext);
					myWallpaperManager.setBitmap(bitmap_resized);
				} catch (Exception e) {
				}

				Message msg = setHandler.obtainMessage();
				setHandler.sendMessage(msg);

				DismissDialog();

			}
		});
		thread.start();
	}

	/**
	 * Opens the system chooser for a plain-text ACTION_SEND carrying the subject and content.
	 */
	public void share(String subject, String content) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);

		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, content);
		startActivity(Intent.createChooser(intent, "Share"));
	}

	/**
	 * Every type maps to Static.imageDirectory.
	 */
	private String DownloadPath(String type) {
		return Static.imageDirectory;
	}

	/**
	 * Binds share so that a click builds an HTML message and opens a Dialogs.Share with it. The
	 * message holds a bold link to url with title as its text, the description with <br> and <br
	 * /> turned into newlines, and a fixed footer. The description is left out when it equals
	 * RSSNode.Null, QuestionMark or Empty. The dialog also receives the thumbnail view, the image
	 * URL and the WhatsApp target recorded by ShareDialogSettings, with Catname, a colon and
	 * subject as its subject.
	 */
	private void ShareContent(FrameLayout share, final String title,
			final String subject, final String description, final String url, final ImageView thumb,
			final String image_url, final String Catname) {
		try {
			// initializing

			share.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					String jokes_share_desc = "";
					if (!description.equals(RSSNode.Null)
							&& !description.equals(RSSNode.QuestionMark)
							&& !description.equals(RSSNode.Empty)) {
						jokes_share_desc = description.replaceAll("<br>", "\n")
								.replaceAll("<br />", "\n");

					}
					String jokesShare = "<!DOCTYPE html>" + "<html><body>"
							+ "<b><a href=\"" + url + "\" target=\"_blank\">"
							+ title + "</a></b>" + "<p>" + jokes_share_desc
							+ "</p>"
							+ "<p><a href=\"https://play.google.com/store/apps/details?id=com.example.galleryapp\" target=\"_blank\">Sent from App</a> from <a href=\"http://www.gallerysite.example\" target=\"_blank\">GallerySite.example</a>"
							+ "</p>" + "</body>" + "</html>";

					dialogShare = new Dialogs.Share(activity, mContext, Catname
							+ ": " + subject, jokesShare, url,
							"slideshow", thumb, image_url, whatsapppackageName,
							whatsappname, jokesShare, RSSNode.Visuals);
					dialogShare.show();

				}
			});
		} catch (Exception e) {

			Toast.makeText(mContext,
					"Error in ShareContent()\n" + e, Toast.LENGTH_SHORT).show();
		}
	}

	public void Void(View v) {
	}

	@Override
	public void onBackPressed() {

		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing and resuming are passed on to ipb, so it follows the activity's lifecycle.
		ipb.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();
		ipb.onResume();
	}

	public void HideSwipeImage(View view) {

		// Nothing in this code makes swipe_image_show visible again after this.
		swipe_image_show.setVisibility(View.GONE);
	}

	// detect gesture on image view

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		/**
		 * A tap opens or closes both panels' drawers together, using drawer_1's state for both, so
		 * the two stay in step. Returning false leaves the tap unconsumed.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent ev) {

			if (drawer_1.isOpened()) {
				drawer_1.animateClose();
				drawer_header_1.setVisibility(View.GONE);

				drawer_2.animateClose();
				drawer_header_2.setVisibility(View.GONE);

			} else {
				drawer_1.animateOpen();
				drawer_header_1.setVisibility(View.VISIBLE);

				drawer_2.animateOpen();
				drawer_header_2.setVisibility(View.VISIBLE);

			}

			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		/**
		 * Turns horizontal flings into moves through globalList. Forward, with no next-page link,
		 * it stops at the last item with a Last Record toast. With a link, moving past the last
		 * item sets countNext to the list size and calls LoadRss(Next, 1), whose success resets it
		 * to 0. Backward mirrors this with Back, -1 and First Record. Exceptions are swallowed,
		 * and false is always returned.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			Cancel = false;

			try {

				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					return false;
				}

				// Read before showNext or showPrevious, so it holds the index of the child still
				// on screen, and loadimg fills the panel set chosen from it before the flip
				// animates.
				screen = viewFlipper.getDisplayedChild();

				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// next

					if (Next.equals(RSSNode.Null)
							|| Next.equals(RSSNode.Empty)) {
						if (countNext < globalList.size() - 1) {
							countNext++;
							loadimg(countNext);

							// The in and out animations are set before every flip because the same
							// flipper animates both directions.
							viewFlipper.setInAnimation(slideLeftIn);
							viewFlipper.setOutAnimation(slideLeftOut);
							viewFlipper.showNext();
						} else {
							Toast toast = Toast.makeText(mContext,
									"Last Record", Toast.LENGTH_SHORT);
							toast.show();
						}
						return false;
					} else {
						// Example with 12 items and a next link: at index 11, a swipe makes
						// countNext 12, starts LoadRss and flips. If that load fails, countNext
						// stays 12, further forward swipes do nothing, and a back swipe returns to
						// index 11.
						if (countNext < globalList.size()) {
							countNext++;

							if (countNext < globalList.size())
								loadimg(countNext);
							else {
								LoadRss(Next, 1);
							}
							viewFlipper.setInAnimation(slideLeftIn);
							viewFlipper.setOutAnimation(slideLeftOut);
							viewFlipper.showNext();
						}
					}

				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// left to right swipe: previous

					if (Back.equals(RSSNode.Null)
							|| Back.equals(RSSNode.Empty)) {
						if (countNext > 0) {
							countNext--;
							loadimg(countNext);
							viewFlipper.setInAnimation(slideRightIn);
							viewFlipper.setOutAnimation(slideRightOut);
							viewFlipper.showPrevious();
						} else {
							Toast toast = Toast.makeText(mContext,
									"First Record", Toast.LENGTH_SHORT);
							toast.show();
						}
					} else {
						// At index 0 with a back link, countNext becomes -1, and LoadRss(Back, -1)
						// lands on the new page's last item. If that load fails, -1 remains, so
						// back swipes stop, and a forward swipe shows index 0.
						if (countNext > -1) {
							countNext--;

							if (countNext >= 0)
								loadimg(countNext);
							else {
								LoadRss(Back, -1);
							}
							viewFlipper.setInAnimation(slideRightIn);
							viewFlipper.setOutAnimation(slideRightOut);
							viewFlipper.showPrevious();

						}
					}

				}
			} catch (Exception e) {
			}

			return false;
		}
	}

}
