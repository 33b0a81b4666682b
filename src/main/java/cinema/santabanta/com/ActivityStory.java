/*
 * Shows one story from a feed. onCreate finds the installed share targets whose labels match
 * Facebook, messaging and WhatsApp, wires the bar controls, and passes the link extra to Display.
 * Display loads the document asynchronously. Its callback parses the document with RSS5, fills the
 * views from the first item, and hands that item's fields to ShareContent, which binds the share
 * buttons. Each failure path in Display deletes the cached copy of the document. onDestroy nulls
 * mContext, which the callback checks so that a load finishing after the screen closes leaves the
 * views alone.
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
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import asist.DateUtil;
import asist.Is;
import asist.Logs;
import asist.Method;
import asist.Misc;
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

public class ActivityStory extends Activity {

	private Activity activity;
	private Context mContext;
	private FrameLayout share_1, forward_1, facebook_1, favourite_1, whatsapp_1;
	private LinearLayout linear_menu_sms, linear_backcat_sms;
	private Method method;
	private ProgressDialog progDailog;
	private final ImageDownloader imageDownloader = new ImageDownloader();
	/**
	 * Replaced each time the share button is clicked; the forward, Facebook and WhatsApp handlers
	 * use whichever instance the field holds at click time.
	 */
	private Dialogs.Share dialogShare;
	private List<ResolveInfo> sharelist;
	/**
	 * Each flag is set in onCreate when a matching share target is found, and its package and
	 * class name fields are filled from that target; a field stays null when no target matched.
	 */
	private boolean fb = false, messages = false, whatsapp = false;
	private String fbname, fbpackageName, messagesname, messagespackageName,
			whatsappname, whatsapppackageName;
	private LazyAdapterHandlerWhatsAppNoAdapter lazyHandler_whatsapp;

	public static ArrayList<HashMap<Object, Object>> globalList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_story);

		mContext = this.getApplicationContext();
		activity = this;

		Activities.Set(activity);

		method = new Method(activity, mContext);
		method.BottomButtons(0);

		SetupControls();

		dialogShare = new Dialogs.Share(activity);

		sharelist = dialogShare.activities();

		lazyHandler_whatsapp = new LazyAdapterHandlerWhatsAppNoAdapter(
				mContext, activity);

		// A label is tested against each keyword on its own, so one target can set more than one
		// flag. A later match overwrites the names from an earlier one, so the last matching entry
		// in the list is the one used.
		for (int i = 0; i != sharelist.size(); i++) {
			ResolveInfo rInfo = sharelist.get(i);
			PackageManager pm = activity.getPackageManager();

			String selectedShare = rInfo.loadLabel(pm).toString();

			if (Is.True(selectedShare, "facebook")) {
				fbpackageName = rInfo.activityInfo.packageName;
				fbname = rInfo.activityInfo.name;
				fb = true;
			}

			if (Is.True(selectedShare, "messages")
					|| Is.True(selectedShare, "messaging")) {
				messagespackageName = rInfo.activityInfo.packageName;
				messagesname = rInfo.activityInfo.name;
				messages = true;
			}

			if (Is.True(selectedShare, "whatsapp")) {
				whatsapppackageName = rInfo.activityInfo.packageName;
				whatsappname = rInfo.activityInfo.name;
				whatsapp = true;
			}

		}

		// Without extras no load starts and no progress dialog is shown.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {

			String Link = extras.getString(RSSNode.Link);
			Display(Link);
		}

	}

	/**
	 * Each view lookup runs only while its field is still null, so a repeated call reuses the
	 * views already found and only reattaches the back listener.
	 */
	private void SetupControls() {

		if (linear_backcat_sms == null) {
			linear_backcat_sms = (LinearLayout) findViewById(R.id.linear_backcat_sms);
			linear_backcat_sms.setTag(R.id.linear_category_sms);
		}

		linear_backcat_sms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back bar just closes this screen.
				finish();
			}
		});

		if (linear_menu_sms == null) {
			linear_menu_sms = (LinearLayout) findViewById(R.id.linear_menu_sms);
		}

		linear_menu_sms.setVisibility(View.GONE);

		if (share_1 == null)
			share_1 = (FrameLayout) findViewById(R.id.share);

		if (forward_1 == null)
			forward_1 = (FrameLayout) findViewById(R.id.forward);

		if (facebook_1 == null)
			facebook_1 = (FrameLayout) findViewById(R.id.facebook);

		if (favourite_1 == null)
			favourite_1 = (FrameLayout) findViewById(R.id.favourite);

		if (whatsapp_1 == null)
			whatsapp_1 = (FrameLayout) findViewById(R.id.whatsapp);
	}

	@Override
	protected void onDestroy() {
		// mContext is nulled here because the load callback treats a null mContext as a closed
		// screen and returns without touching views.
		Activities.ActivityStory = null;
		mContext = null;
		DismissDialog();
		super.onDestroy();
	}

	/**
	 * Returns as soon as the load is started, and all view updates happen in the callback. If
	 * setting up the load throws, the dialog is closed, the cache entry for RSSURL is deleted and
	 * the error is toasted.
	 */
	public void Display(String RSSURL) {
		try {

			Logs.Show("ActivityStory.Display", RSSURL);

			// The dialog is shown before the load starts and closed at the end of the callback on
			// every path, or by onDestroy. A load that never calls back leaves the dialog showing.
			createCancelProgressDialog(activity, "Loading",
					"Loading. Please wait....", "Cancel");

			AsyncDocLoader asyncDocLoader = new AsyncDocLoader(mContext, true);

			asyncDocLoader.loadDocument(RSSURL, 20, new CallbackDoc() {
				@Override
				public void docLoaded(Document document, String docUrl) {
					// onDestroy has run: the screen is gone, so nothing is shown.
					if (mContext == null)
						return;
					if (document != null) {
						try {

							// A null table counts as a failed parse and deletes the cached file,
							// the same as a missing item list.
							HashMap<Object, Object> table = RSS5
									.data(document, docUrl);

							if (table != null) {
								ArrayList<HashMap<Object, Object>> list = new ArrayList<HashMap<Object, Object>>();

								// A null result from Misc.arrayList counts as no items and takes
								// the cache-deleting branch below.
								list = Misc.arrayList(table.get(RSSNode.Item));

								if (list != null) {
									// Only the first item is shown. An empty list makes get(0)
									// throw, and any missing field makes toString() throw on null.
									// Both land in the catch below, which deletes the cache file
									// and shows the connection toast with the exception text.
									HashMap<Object, Object> map = list.get(0);
									@SuppressWarnings("unchecked")
									HashMap<Object, Object> itematt = Misc
											.hashMap(map.get(RSSNode.ItemAtt));
									String images = map.get(RSSNode.Image)
											.toString();
									String cat_name = itematt.get(
											RSSNode.CatName).toString();
									String title = map.get(RSSNode.Title)
											.toString();
									String desc = map.get(
											RSSNode.Description).toString();
									String pubdate = map.get(RSSNode.PubDate)
											.toString();
									String link = map.get(RSSNode.Url)
											.toString();

									final FrameLayout master = (FrameLayout) findViewById(R.id.master);
									ImageView thumb = (ImageView) findViewById(R.id.thumb);
									TextView category = (TextView) findViewById(R.id.category);
									TextView titles = (TextView) findViewById(R.id.title);
									TextView descs = (TextView) findViewById(R.id.description);
									TextView datetime = (TextView) findViewById(R.id.datetime);
									master.setVisibility(View.VISIBLE);
									// Either sentinel value hides the thumbnail and clears any
									// bitmap it held; any other value is used as an image URL and
									// downloaded into the view.
									if (images.equals(RSSNode.Null)
											|| images.equals(RSSNode.QuestionMark)) {
										thumb.setVisibility(View.GONE);
										thumb.setImageBitmap(null);
									} else {
										thumb.setVisibility(View.VISIBLE);
										imageDownloader.download(images, thumb);
									}
									category.setText(cat_name.trim());
									titles.setText(Html.fromHtml(title.trim()));
									descs.setText(Html.fromHtml(desc.trim()));
									datetime.setText(DateUtil
											.DateFormat(pubdate));

									// title is passed twice, so it fills both the link text and
									// the subject of the share messages.
									ShareContent(share_1, forward_1,
											facebook_1, whatsapp_1, title,
											title, desc, link, thumb, images,
											cat_name);

								}

								else {
									// A parse that yields nothing deletes the cache file, so the
									// next load fetches again instead of reusing a bad response.
									// The file name comes from the URL handed back, not from RSSURL.
									Delete.Files(Static.cacheDirectory
											+ "/" + Cache.Encode(docUrl));
								}
							} else {
								Delete.Files(Static.cacheDirectory
										+ "/" + Cache.Encode(docUrl));
							}
						} catch (Exception e) {
							Delete.Files(Static.cacheDirectory + "/"
									+ Cache.Encode(docUrl));
							Toast.makeText(mContext,
									"Problem in Internet Connection\n" + e,
									Toast.LENGTH_LONG).show();
						}
					} else {
						Delete.Files(Static.cacheDirectory + "/"
								+ Cache.Encode(docUrl));
						Toast.makeText(mContext,
								"Problem in Internet Connection",
								Toast.LENGTH_LONG).show();
					}
					// Runs after every branch above, including the catch, so the dialog closes on
					// success and failure alike. Only the early return for a closed screen skips
					// it, and there onDestroy has already dismissed it.
					DismissDialog();
				}
			});

		} catch (Exception e) {
			DismissDialog();
			// Here the cache key comes from the request URL, while the callback paths use the
			// URL handed back.
			Delete.Files(Static.cacheDirectory + "/" + Cache.Encode(RSSURL));
			Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Stores the dialog in progDailog so DismissDialog can close it later. Any exception while
	 * creating or showing it is swallowed, so loading continues without a visible dialog.
	 */
	private void createCancelProgressDialog(Context context, String title,
			String message, String btnText) {
		try {
			progDailog = new ProgressDialog(context);
			progDailog.setMessage(message);
			progDailog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Dismisses only a dialog that is showing. If no dialog was ever created, the null field
	 * throws and the catch swallows it, so onDestroy can call this in any state.
	 */
	private void DismissDialog() {
		try {
			if (progDailog.isShowing()) {
				progDailog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Binds the share controls for the story now shown, and runs again on each successful load,
	 * which replaces the listeners. Share and Facebook always get listeners, while forward and
	 * WhatsApp are shown only when onCreate found a matching target. If wiring throws, a short
	 * toast reports it, and listeners bound before the error stay in place.
	 */
	private void ShareContent(FrameLayout share, final FrameLayout forward,
			final FrameLayout facebook, final FrameLayout _whatsapp,
			final String title, final String subject, final String description,
			final String url, final ImageView thumb,
			final String image_url, final String Catname) {
		try {
			share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String jokes_share_desc = "";

					// A description equal to any of the three sentinels contributes an empty
					// paragraph. Otherwise both forms of the break tag become newlines, so
					// "a<br>b" becomes "a\nb".
					if (description.equals(RSSNode.Null)
							|| description.equals(RSSNode.QuestionMark)
							|| description.equals(RSSNode.Empty)) {
						jokes_share_desc = "";
					} else {
						jokes_share_desc = description.replaceAll("<br>", "\n")
								.replaceAll("<br />", "\n");
					}

					// This same HTML body is passed twice to the share dialog, together with the
					// WhatsApp package and class from onCreate, which are null when none was
					// found.
					String body = "<!DOCTYPE html><html><body><b><a href=\""
							+ url
							+ "\" target=\"_blank\">"
							+ title
							+ "</a></b><p>"
							+ jokes_share_desc
							+ "</p><p><a href=\"https://play.google.com/store/apps/details?id=com.santabanta.bollywood\" target=\"_blank\">Sent from App</a> from <a href=\"http://www.santabanta.com\" target=\"_blank\">SantaBanta.com</a></p></body></html>";

					dialogShare = new Dialogs.Share(activity, mContext,
								Catname+ ": " + subject, body, url,
							"slideshow", thumb, image_url,
							whatsapppackageName, whatsappname, body, RSSNode.SMS);

					dialogShare.show();
				}

			});

			if (messages == true) {
				forward.setVisibility(View.VISIBLE);
				forward.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						String body = Catname + ": " + subject + "\n\n" + url
								+ " \n\nfrom SantaBanta.com";

						dialogShare.Email(messagespackageName, messagesname,
								activity, subject, body);

					}

				});
			} else
				forward.setVisibility(View.GONE);

			facebook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without an installed Facebook app, fall back to the web sharer
					if (fb == true)
						dialogShare.SocialNetwork(fbpackageName, fbname,
								activity, subject, url);
					else {

						// The story URL is appended as given, without URL encoding, and the result
						// is opened through ACTION_VIEW.
						String urlfb = "http://www.facebook.com/sharer.php?u="
								+ url;

						Intent sharesFromFacebook = new Intent(
								Intent.ACTION_VIEW);
						sharesFromFacebook.setData(Uri.parse(urlfb));
						activity.startActivity(sharesFromFacebook);

					}
				}
			});

			if (whatsapp == true) {
				_whatsapp.setVisibility(View.VISIBLE);
				_whatsapp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Here the category and title go in as the subject, and the body holds
						// only the link and the closing line.
						String body = "\n\n" + url + " \n\nfrom SantaBanta.com";

						dialogShare.Email(whatsapppackageName, whatsappname,
								activity, Catname + ": " + subject,
								body);

					}

				});
			} else
				_whatsapp.setVisibility(View.GONE);

		} catch (Exception e) {
			Toast.makeText(mContext, "Error in ShareContent()\n" + e, Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void Void(View view) {

	}

}
