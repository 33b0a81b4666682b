/*
 * Loads a remote feed document for the URL passed in the launching intent, parses its items into a
 * list of maps and shows them one at a time in a ViewFlipper with two pages. SelectedItem indexes
 * globalList. Each tap or swipe that stays within the list moves the index, flips the page and
 * calls loading(), which fills whichever page is now displayed. loading() also rebinds that page's
 * share, forward, Facebook and WhatsApp buttons through ShareContent, using the share targets
 * found in onCreate. Gestures work only after a load succeeds, because fling() runs only then.
 */
package cinema.santabanta.com;

import activities.Activities;

import adapter.ImageDownloader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import asist.Is;
import asist.Logs;
import asist.Method;
import asist.Misc;
import asist.Screen;
import asist.Static;

import async.AsyncDocLoader;
import async.CallbackDoc;

import cache.Cache;
import cache.Delete;

import dialog.Dialogs;

import handlers.LazyAdapterHandlerWhatsAppNoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;

import parser.RSS5;

public class ActivitySlideshow extends Activity {
	private Activity activity;

	private ViewFlipper viewFlipper;
	private ScrollView scrollview_slideshow_1;
	private TextView title_1, title_1_1, description_1;
	private ImageView thumb_1;

	private ScrollView scrollview_slideshow_2;
	private TextView title_2, title_2_1, description_2;
	private ImageView thumb_2;

	private FrameLayout share_1, forward_1, facebook_1, favourite_1, whatsapp_1;
	private FrameLayout share_2, forward_2, facebook_2, favourite_2, whatsapp_2;

	private LinearLayout linear_backcat_slideshow, linear_menu_slideshow;
	private ProgressDialog progDailog;

	private android.content.Context mContext;
	private Method method;
	private Animation slideLeftIn, slideLeftOut, slideRightIn, slideRightOut;
	private GestureDetector gestureDetector;
	/**
	 * Static, so every instance of this screen shares it. Each successful load replaces it, and
	 * SelectedItem must stay within 0 to size-1 of the current list.
	 */
	public static ArrayList<HashMap<Object, Object>> globalList;

	private static String Next = "null", Back = "null";
	private static String Name = "", Class = "", Type = "", Language = "";

	/**
	 * Pixel thresholds for onFling. A swipe counts only if its horizontal travel is over 200, its
	 * horizontal speed is over 200 and its vertical drift is at most 250.
	 */
	private final int SWIPE_MIN_DISTANCE = 200;
	private final int SWIPE_MAX_OFF_PATH = 250;
	private final int SWIPE_THRESHOLD_VELOCITY = 200;
	private int SelectedScreen = 0;
	View.OnTouchListener gestureListener;

	// Social Network
	private String fbname, fbpackageName;
	private String messagesname, messagespackageName;
	private String whatsappname, whatsapppackageName;
	private Dialogs.Share dialogShare;
	private List<ResolveInfo> sharelist;
	/**
	 * Set in onCreate when a matching share target is found. ShareContent reads these flags to
	 * show or hide the forward and WhatsApp buttons and to choose the Facebook path.
	 */
	private boolean fb = false, messages = false, whatsapp = false;
	private LazyAdapterHandlerWhatsAppNoAdapter lazyHandler_whatsapp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_slideshow);
		mContext = getApplicationContext();
		activity = ActivitySlideshow.this;
		Activities.Set(activity);
		method = new Method(activity, mContext);
		method.BottomButtons(1);
		Screen.Set(activity, activity.getResources().getConfiguration().orientation);
		// Must run before any load completes, because fling() and loading() use the view fields it
		// fills.
		SetupControls();
		// Social Network
		dialogShare = new Dialogs.Share(activity);
		sharelist = dialogShare.activities();
		lazyHandler_whatsapp = new LazyAdapterHandlerWhatsAppNoAdapter(mContext, activity);

		// Checks each share target's label against facebook, messages or messaging, and whatsapp.
		// A match records that target's package and activity name and sets its flag. If several
		// targets match, the last one in the list wins.
		for (int i = 0; i != sharelist.size(); i++) {
			ResolveInfo info = sharelist.get(i);
			PackageManager pkgMgr = activity.getPackageManager();
			String selectedShare = info.loadLabel(pkgMgr).toString();
			if (Is.True(selectedShare, "facebook")) {
				fbpackageName = info.activityInfo.packageName;
				fbname = info.activityInfo.name;
				fb = true;
			}
			if (Is.True(selectedShare, "messages") || Is.True(selectedShare, "messaging")) {
				messagespackageName = info.activityInfo.packageName;
				messagesname = info.activityInfo.name;
				messages = true;
			}
			if (Is.True(selectedShare, "whatsapp")) {
				whatsapppackageName = info.activityInfo.packageName;
				whatsappname = info.activityInfo.name;
				whatsapp = true;
			}
		}

		// With no extras nothing is loaded, and gestureDetector stays null, so touches are
		// ignored.
		Bundle getBundle = this.getIntent().getExtras();
		if (getBundle != null) {
			Display(getBundle.getString(RSSNode.Link));
		}

	}

	/**
	 * Shows a progress dialog and loads the document asynchronously. On success it resets to the
	 * first slide, publishes the list, attaches gesture handling and fills the first page. Every
	 * failure deletes the file at the cache path built from the URL (Static.cacheDirectory plus
	 * Cache.Encode(url)).
	 */
	public void Display(String URL) {
		try {
			Logs.Show("ActivityStory.Display", URL);
			createCancelProgressDialog(activity, "Loading", "Loading. Please wait....", "Cancel");
			AsyncDocLoader asyncDocLoader = new AsyncDocLoader(mContext, true);
			asyncDocLoader.loadDocument(URL, 20, new CallbackDoc() {
				@SuppressWarnings("unchecked")
				@Override
				public void docLoaded(Document doc, String url) {
					// onDestroy has run: the screen is gone, so nothing is shown.
					if (mContext == null)
						return;
					if (doc != null) {
						try {
							HashMap<Object, Object> dataItems;
							// A null parse result and a null item list are both treated as
							// failures: the cache file is deleted and the dialog closed, with no
							// toast.
							dataItems = RSS5.data(doc, url);
							if (dataItems == null) {
								Delete.Files(Static.cacheDirectory + "/" + Cache.Encode(url));
								DismissDialog();
								return;
							}
							ArrayList<HashMap<Object, Object>> arrList = new ArrayList<HashMap<Object, Object>>();
							arrList = Misc.arrayList(dataItems.get(RSSNode.Item));
							if (arrList == null) {
								Delete.Files(Static.cacheDirectory + "/" + Cache.Encode(url));
								DismissDialog();
								return;
							}
							DismissDialog();
							// The index is reset before the list is replaced, so loading() reads
							// item 0 of the new list. fling() runs before loading() so the
							// detector and animations exist before the first slide appears.
							SelectedItem = 0;
							globalList = arrList;
							fling();
							loading();
						} catch (Exception e) {
							Delete.Files(Static.cacheDirectory + "/" + Cache.Encode(url));
							Toast.makeText(mContext, "Problem in Internet Connection\n" + e, Toast.LENGTH_LONG).show();

						}
					} else {
						Delete.Files(Static.cacheDirectory + "/" + Cache.Encode(url));
						Toast.makeText(mContext, "Problem in Internet Connection", Toast.LENGTH_LONG).show();
					}
					// The dialog is dismissed on every path; the early returns above dismiss it
					// before returning.
					DismissDialog();
				}
			});
		} catch (Exception e) {
			// Covers failures while starting the load, before any callback runs.
			DismissDialog();
			Delete.Files(Static.cacheDirectory + "/" + Cache.Encode(URL));
			Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds and shows a new dialog on each call and replaces the field. Exceptions while showing
	 * it are swallowed.
	 */
	private void createCancelProgressDialog(Context context, String title, String message, String button) {
		try {
			progDailog = new ProgressDialog(context);
			progDailog.setMessage(message);
			progDailog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * If no dialog has been created yet, the resulting exception is caught. So onDestroy and every
	 * load path can call this without checking first, and calling it twice is harmless.
	 */
	private void DismissDialog() {
		try {
			if (progDailog.isShowing()) {
				progDailog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	private void SetAnimations() {

	}

	// SetupControls
	private void SetupControls() {
		// Each lookup runs only while its field is still null, so calling this again keeps the
		// existing references.
		if (viewFlipper == null) {
			viewFlipper = (ViewFlipper) findViewById(R.id.flipper);
		}
		// Layout 1
		if (scrollview_slideshow_1 == null) {
			scrollview_slideshow_1 = (ScrollView) findViewById(R.id.scrollview_slideshow_1);
		}

		if (title_1 == null) {
			title_1 = (TextView) findViewById(R.id.title_1);
		}

		if (title_1_1 == null) {
			title_1_1 = (TextView) findViewById(R.id.title_1_1);
		}

		if (description_1 == null) {
			description_1 = (TextView) findViewById(R.id.description_1);
		}

		if (thumb_1 == null) {
			thumb_1 = (ImageView) findViewById(R.id.thumb_1);
		}

		// Layout 2
		if (scrollview_slideshow_2 == null) {
			scrollview_slideshow_2 = (ScrollView) findViewById(R.id.scrollview_slideshow_2);
		}

		if (title_2 == null) {
			title_2 = (TextView) findViewById(R.id.title_2);
		}

		if (title_2_1 == null) {
			title_2_1 = (TextView) findViewById(R.id.title_2_1);
		}

		if (description_2 == null) {
			description_2 = (TextView) findViewById(R.id.description_2);
		}

		if (thumb_2 == null) {
			thumb_2 = (ImageView) findViewById(R.id.thumb_2);
		}

		// Side Menu
		if (linear_backcat_slideshow == null) {
			linear_backcat_slideshow = (LinearLayout) findViewById(R.id.linear_backcat_slideshow);
			linear_backcat_slideshow.setTag(Integer.valueOf(R.id.linear_category_sms));
		}
		// The back strip closes this screen. The side menu below is always hidden here.
		linear_backcat_slideshow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if (linear_menu_slideshow == null) {
			linear_menu_slideshow = (LinearLayout) findViewById(R.id.linear_menu_slideshow);
		}
		linear_menu_slideshow.setVisibility(LinearLayout.GONE);

		// Buttons
		if (share_1 == null) {
			share_1 = (FrameLayout) findViewById(R.id.share_1);
		}
		
		if (forward_1 == null) {
			forward_1 = (FrameLayout) findViewById(R.id.forward_1);
		}
		if (facebook_1 == null) {
			facebook_1 = (FrameLayout) findViewById(R.id.facebook_1);
		}
		if (favourite_1 == null) {
			favourite_1 = (FrameLayout) findViewById(R.id.favourite_1);
		}
		if (whatsapp_1 == null) {
			whatsapp_1 = (FrameLayout) findViewById(R.id.whatsapp_1);
		}

		// Buttons
		if (share_2 == null) {
			share_2 = (FrameLayout) findViewById(R.id.share_2);
		}
		
		if (forward_2 == null) {
			forward_2 = (FrameLayout) findViewById(R.id.forward_2);
		}
		if (facebook_2 == null) {
			facebook_2 = (FrameLayout) findViewById(R.id.facebook_2);
		}
		if (favourite_2 == null) {
			favourite_2 = (FrameLayout) findViewById(R.id.favourite_2);
		}
		if (whatsapp_2 == null) {
			whatsapp_2 = (FrameLayout) findViewById(R.id.whatsapp_2);
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing mContext makes a load that finishes later return early in docLoaded. Dismissing
		// the dialog keeps it from outliving the activity's window.
		Activities.ActivitySlideshow = null;
		mContext = null;
		DismissDialog();
		super.onDestroy();
	}

	/**
	 * Index of the slide shown. The tap and fling handlers only change it after bounds checks
	 * against globalList, so it stays within 0 to size-1.
	 */
	private int SelectedItem = 0;

	// animation
	private void fling() {
		try {
			viewFlipper.setVisibility(View.VISIBLE);
			slideLeftIn = AnimationUtils.loadAnimation(activity, R.anim.slide_left_in);
			slideLeftOut = AnimationUtils.loadAnimation(activity, R.anim.slide_left_out);
			slideRightIn = AnimationUtils.loadAnimation(activity, R.anim.slide_right_in);
			slideRightOut = AnimationUtils.loadAnimation(activity, R.anim.slide_right_out);
			gestureDetector = new GestureDetector(mContext, new MyGestureDetector());
			gestureListener = new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (gestureDetector != null) {
						if (gestureDetector.onTouchEvent(event))
							return true;
					}
					return false;
				}
			};
			
			scrollview_slideshow_1.setOnTouchListener(new View.OnTouchListener() {
		        public boolean onTouch(View v, MotionEvent event) {
		            return gestureDetector != null && gestureDetector.onTouchEvent(event);
		        }
		    });
			
			scrollview_slideshow_2.setOnTouchListener(new View.OnTouchListener() {
		        public boolean onTouch(View v, MotionEvent event) {
		            return gestureDetector != null && gestureDetector.onTouchEvent(event);
		        }
		    });
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// the detector only exists once a slideshow has been loaded
		return gestureDetector != null && gestureDetector.onTouchEvent(event);
	}

	/**
	 * Turns taps and flings into index changes. Each change is followed by a flip and a reload of
	 * the displayed page.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Returns the x position that divides back taps from next taps: half of Static.H in
		 * landscape, otherwise half of Static.W. For example, if Static.W is 720, the portrait
		 * boundary is 360.
		 */
		private int NextBackHalf(int orientation) {
			int screenWidth = Static.W / 2;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				screenWidth = Static.H / 2;
			} else {
				screenWidth = Static.W / 2;
			}
			return screenWidth;
		}

		/**
		 * Advances the flipper and then refills the newly displayed child. loading() fills only
		 * child 0 or child 1, so this relies on the flipper holding those two pages.
		 */
		private void NextFlip() {
			// Load Next Page
			viewFlipper.setInAnimation(slideLeftIn);
			viewFlipper.setOutAnimation(slideLeftOut);
			viewFlipper.showNext();
			loading();
		}

		private void BackFlip() {
			// Load Previous page
			viewFlipper.setInAnimation(slideRightIn);
			viewFlipper.setOutAnimation(slideRightOut);
			viewFlipper.showPrevious();
			loading();
		}

		/**
		 * A tap left of the boundary goes back and a tap right of it goes forward. A tap exactly
		 * on it does nothing. For example, with a boundary of 360, a tap at x=100 on item 3 moves
		 * to item 2, while a tap at x=500 on the last item only shows "Last Slide". Returning
		 * false leaves the event unconsumed.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			int i = viewFlipper.getDisplayedChild();
			int singleTapScreenWidth = NextBackHalf(activity.getResources().getConfiguration().orientation);
			if (e.getX() < singleTapScreenWidth) {
				if (SelectedItem > 0) {
					SelectedItem = SelectedItem - 1;
					BackFlip();
				} else {
					// First Page
					Toast.makeText(mContext, "First Slide", Toast.LENGTH_SHORT).show();
				}
			}
			if (e.getX() > singleTapScreenWidth) {
				if (SelectedItem < globalList.size() - 1) {
					SelectedItem = SelectedItem + 1;
					NextFlip();
				} else {
					// Last Page
					Toast.makeText(mContext, "Last Slide", Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			try {
				// Mostly vertical gestures are rejected first, so scrolling the text does not
				// change slides.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					return false;
				}

				int i = viewFlipper.getDisplayedChild();

				// Worked example: a swipe from x=600 to x=300 at velocityX=-1500 travels 300
				// pixels left, which is more than 200, and its speed of 1500 is more than 200, so
				// it goes to the next slide. The mirror case goes back. Exceptions are swallowed
				// and the method always returns false.
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// Swipe Left
					// Change Image View To Next
					if (SelectedItem < globalList.size() - 1) {
						SelectedItem = SelectedItem + 1;
						NextFlip();
					} else {
						// Last Page
						Toast.makeText(mContext, "Last Slide", Toast.LENGTH_SHORT).show();
					}
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// Swipe Right
					// Change Image View To Previous
					if (SelectedItem > 0) {
						SelectedItem = SelectedItem - 1;
						BackFlip();
					} else {
						// First Page
						Toast.makeText(mContext, "First Slide", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) { // nothing
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}
	}

	/**
	 * Reads five fields of the current item. A missing key makes toString throw, which ends in the
	 * error toast. The description is turned from HTML into plain text before it is shown. Only
	 * the displayed page, 0 or 1, is filled.
	 */
	private void loading() {
		try {
			HashMap<Object, Object> hm = globalList.get(SelectedItem);
			String Title = hm.get(RSSNode.Title).toString();
			String Title_1 = hm.get(RSSNode.ShareTitle).toString();
			String Description = Html.fromHtml(hm.get(RSSNode.Description).toString()).toString();
			String Image = hm.get(RSSNode.Image).toString();
			String Url = hm.get(RSSNode.Url).toString();
			int screen = viewFlipper.getDisplayedChild();
			if (screen == 0) {
				title_1.setText(Title);
				description_1.setText(Description);
				// Images marked Null or QuestionMark are skipped, and the thumb is hidden.
				if (!Image.equals(RSSNode.Null) && !Image.equals(RSSNode.QuestionMark)) {
					thumb_1.setVisibility(View.VISIBLE);
					// Clears the previous bitmap on this reused page before the new download
					// starts, so the old slide's picture is not left in place.
					thumb_1.setImageBitmap(null);
					imageDownloader.download(Image, thumb_1);
				} else {
					thumb_1.setVisibility(View.GONE);
				}

				// The second title line is shown only when the Is.True check of Title against
				// Title_1 fails. Otherwise it is hidden.
				if (!Is.True(Title, Title_1)) {
					title_1_1.setVisibility(View.VISIBLE);
					title_1_1.setText(Title_1);
				} else {
					title_1_1.setVisibility(View.GONE);
				}
				// Title is passed as both the title and the subject. ShareContent's description
				// parameter receives the plain-text description.
				ShareContent(share_1, forward_1, facebook_1, whatsapp_1, Title, Title, Description, Url, thumb_1, Image,
						"Slideshow");
			}
			if (screen == 1) {
				title_2.setText(Title);
				description_2.setText(Description);
				if (!Image.equals(RSSNode.Null) && !Image.equals(RSSNode.QuestionMark)) {
					thumb_2.setVisibility(View.VISIBLE);
					thumb_2.setImageBitmap(null);
					imageDownloader.download(Image, thumb_2);
				} else {
					thumb_2.setVisibility(View.GONE);
				}

				if (!Is.True(Title, Title_1)) {
					title_2_1.setVisibility(View.VISIBLE);
					title_2_1.setText(Title_1);
				} else {
					title_2_1.setVisibility(View.GONE);
				}
				ShareContent(share_2, forward_2, facebook_2, whatsapp_2, Title, Title, Description, Url, thumb_2, Image,
						"Slideshow");
			}

		} catch (Exception e) {
			Toast.makeText(mContext, "Error in loading()\n" + e, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Rebinds the page's buttons each time a slide is shown. The final parameters capture this
	 * slide's values, so clicks share the slide currently on that page. Any exception here only
	 * shows a toast.
	 */
	private void ShareContent(FrameLayout share, FrameLayout forward, FrameLayout facebook, FrameLayout _whatsapp,
			final String title, final String subject, final String description, final String url, final ImageView thumb,
			final String image_url, final String Catname) {
		try {
			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String jokes_share_desc = "";
					// The description goes into the body only when it is not one of the Null,
					// QuestionMark or Empty markers. In that case the br tags are turned into
					// newlines before the body is built.
					if (!description.equals(RSSNode.Null) && !description.equals(RSSNode.QuestionMark) && !description.equals(RSSNode.Empty)) {
						jokes_share_desc = description.replaceAll("<br>", "\n").replaceAll("<br />", "\n");
					}
					String body = "<!DOCTYPE html><html><body><b><a href=\"" + url + "\" target=\"_blank\">" + title
							+ "</a></b><p>" + jokes_share_desc + "</p><p><a href=\""
							+ "https://play.google.com/store/apps/details?id=YOUR_APP_ID\" target=\"_blank\">Sent from App</a> from <a href=\""
							+ "http://www.filmportal.example\" target=\"_blank\">FilmPortal.example</a></p></body></html>";
					// Replaces the shared dialogShare field. Later forward and WhatsApp clicks
					// call methods on whichever instance was created last, not on the one built in
					// onCreate.
					dialogShare = new Dialogs.Share(activity, mContext, Catname + ": " + subject, body, url, "slideshow",
							thumb, image_url, whatsapppackageName, whatsappname, body, RSSNode.Jokes);
					dialogShare.show();
				}
			});

			// The forward button appears only if a messages or messaging target was found in
			// onCreate.
			if (messages == true) {
				forward.setVisibility(View.VISIBLE);
				forward.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogShare.Email(messagespackageName, messagesname, activity, subject, Catname + ": " + subject
								+ "\n\n" + url + " \n\nfrom FilmPortal.example");
					}
				});
			} else {
				forward.setVisibility(View.GONE);
			}
			facebook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a Facebook target found, it shares through that app. Otherwise it opens
					// the sharer.php link for the URL with an ACTION_VIEW intent.
					if (fb == true)
						dialogShare.SocialNetwork(fbpackageName, fbname, activity, subject, url);
					else {
						String urlfb = "http://www.facebook.com/sharer.php?u=" + url;
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(urlfb));
						activity.startActivity(intent);
					}
				}
			});
			// The WhatsApp button appears only if a whatsapp target was found. Its message carries
			// the category name and subject as the subject, and the URL as the text.
			if (whatsapp == true) {
				_whatsapp.setVisibility(View.VISIBLE);
				_whatsapp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogShare.Email(whatsapppackageName, whatsappname, activity, Catname + ": " + subject, "\n\n"
								+ url + " \n\nfrom FilmPortal.example");
					}
				});
			} else {
				_whatsapp.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Toast.makeText(mContext, "Error in ShareContent()\n" + e, Toast.LENGTH_SHORT).show();
		}
	}

	public void Void(View view) {
	}

	/**
	 * One downloader serves both thumbnails. It is created with the instance, before onCreate
	 * runs.
	 */
	private final ImageDownloader imageDownloader = new ImageDownloader();

}
