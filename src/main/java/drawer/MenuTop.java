/*
 * Attaches a slide-down top drawer with up to four buttons (English, Hindi, Restricted, Hindi
 * restricted) to an activity screen showing one content type: SMS, Jokes, Visuals or Videos. The
 * constructor finds the shared drawer widgets and gives them type-specific ids. It then builds the
 * content loader for that type, handing it this menu. SetUrl must be called next: it stores the
 * menu name, wires the header toggle, and computes the URL each button loads. It fills and shows
 * buttons from the feed items and marks the selected button from the title. Opening the drawer
 * pushes the list and ad down by 48dp and closing pulls them back, so every open must be matched
 * by one close.
 */
package drawer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import asist.Convert;
import asist.Is;
import asist.Misc;
import asist.RSSPaths;

import cinema.santabanta.com.ActivityCategories;
import cinema.santabanta.com.R;
import cinema.santabanta.com.RSSNode;

import com.google.android.gms.ads.AdView;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import master.Content;
import master.ContentGallery;
import master.ContentJokes;
import master.ContentVideos;

import sqllite.SettingsTable;

public class MenuTop {

	private Activity activity;
	private Context mContext;
	/**
	 * Content type string, compared with the RSSNode type constants to pick the widgets, loader,
	 * settings key and default paths used by each method.
	 */
	private String type;
	/**
	 * Header view passed in as clickId; SetUrl makes it toggle the drawer, or makes it unclickable
	 * when there are no items.
	 */
	private View view;
	/**
	 * Arrow icon next to the header; it shows the "selected" image while the drawer is open and
	 * the plain image once it closes.
	 */
	private ImageView icon_category_menu;
	/**
	 * Drawer id read at the end of the constructor, after any per-type rename, so onContentChanged
	 * can find the drawer again.
	 */
	private int id;
	private TextView screen_title;
	/**
	 * Settings store used by SetMenuName and SetSelectedTab.
	 */
	private SettingsTable settingsTable;

	/**
	 * Button captions, set in SetUrl from the Title of the matching feed item.
	 */
	private TextView TopButtonTextEnglish;
	private TextView TopButtonTextHindi;
	private TextView TopButtonTextRestricted;
	private TextView TopButtonTextHindiRestricted;

	/**
	 * Clickable button frames; SetUrl hides all four and then shows only those that have a
	 * matching feed item.
	 */
	private FrameLayout TopButtonFrameEnglish;
	private FrameLayout TopButtonFrameHindi;
	private FrameLayout TopButtonFrameRestricted;
	private FrameLayout TopButtonFrameHindiRestricted;

	/**
	 * Drawer that holds the four buttons; every open/close and isOpened check goes through this
	 * reference.
	 */
	private MultiDirectionSlidingDrawer drawer_menu;

	/**
	 * Per-type loader, list and ad. Only the trio matching type is assigned in the constructor;
	 * the others stay null and are reached only behind the same type check.
	 */
	private Content content;
	private AdView adview_sms;
	private ListView listview_sms;
	private ContentJokes contentJokes;
	private AdView adview_jokes;
	private ListView listview_jokes;

	/**
	 * Visuals keeps a GridView, so it needs the GridView overload of AdSettings.
	 */
	private ContentGallery contentVisuals;
	private AdView adview_visuals;
	private GridView listview_visuals;
	private ContentVideos contentVideos;
	private AdView adview_visuals_1;
	private ListView listview_visuals_1;

	/**
	 * RSS path strings chosen per type in SetUrl, before they are turned into URLs.
	 */
	String english = "";
	String hindi = "";
	String mature = "";
	String maturehindi = "";

	/**
	 * URLs loaded by the four buttons. The click listeners read these fields when clicked, so the
	 * values from the latest SetUrl call are the ones used.
	 */
	String url_english = "";
	String url_hindi = "";
	String url_mature = "";
	String url_maturehindi = "";

	/**
	 * Expects menuExtras to hold "screen_title", "adview", "listview_content", "listview_sort",
	 * "linear_backcat", "progressBarFrameID" and "progressBarTwoID". clickId names the header view
	 * and clickImageId names the arrow icon, which is made visible here.
	 */
	public MenuTop(Context context, Activity activity, String type,
			int clickId, int clickImageId, HashMap<Object, Object> menuExtras) {
		this.activity = activity;
		this.mContext = context;
		this.type = type;

		settingsTable = new SettingsTable(context);

		view = activity.findViewById(clickId);
		icon_category_menu = (ImageView) activity.findViewById(clickImageId);
		icon_category_menu.setVisibility(View.VISIBLE);
		// Title view recoloured whenever the drawer opens or closes.
		screen_title = (TextView) menuExtras.get("screen_title");

		// Looks the widgets up under the generic ids first; each type branch below renames them.
		TopButtonTextEnglish = (TextView) activity
				.findViewById(R.id.TopButtonTextEnglish);
		TopButtonTextHindi = (TextView) activity
				.findViewById(R.id.TopButtonTextHindi);
		TopButtonTextRestricted = (TextView) activity
				.findViewById(R.id.TopButtonTextRestricted);
		TopButtonTextHindiRestricted = (TextView) activity
				.findViewById(R.id.TopButtonTextHindiRestricted);

		TopButtonFrameEnglish = (FrameLayout) activity
				.findViewById(R.id.TopButtonFrameEnglish);
		TopButtonFrameHindi = (FrameLayout) activity
				.findViewById(R.id.TopButtonFrameHindi);
		TopButtonFrameRestricted = (FrameLayout) activity
				.findViewById(R.id.TopButtonFrameRestricted);
		TopButtonFrameHindiRestricted = (FrameLayout) activity
				.findViewById(R.id.TopButtonFrameHindiRestricted);

		drawer_menu = (MultiDirectionSlidingDrawer) activity
				.findViewById(R.id.drawer_top_menu);

		// Each widget gets an id suffixed with the type and is then looked up again under that id.
		// After this, a lookup by the generic id no longer reaches these widgets. The rename has
		// to happen before the lookup, or findViewById would find nothing.
		if (Is.True(type, RSSNode.SMS)) {
			TopButtonTextEnglish.setId(R.id.TopButtonTextEnglish_SMS);
			TopButtonTextHindi.setId(R.id.TopButtonTextHindi_SMS);
			TopButtonTextRestricted.setId(R.id.TopButtonTextRestricted_SMS);
			TopButtonTextHindiRestricted
					.setId(R.id.TopButtonTextHindiRestricted_SMS);

			TopButtonTextEnglish = (TextView) activity
					.findViewById(R.id.TopButtonTextEnglish_SMS);
			TopButtonTextHindi = (TextView) activity
					.findViewById(R.id.TopButtonTextHindi_SMS);
			TopButtonTextRestricted = (TextView) activity
					.findViewById(R.id.TopButtonTextRestricted_SMS);
			TopButtonTextHindiRestricted = (TextView) activity
					.findViewById(R.id.TopButtonTextHindiRestricted_SMS);

			TopButtonFrameEnglish.setId(R.id.TopButtonFrameEnglish_SMS);
			TopButtonFrameHindi.setId(R.id.TopButtonFrameHindi_SMS);
			TopButtonFrameRestricted.setId(R.id.TopButtonFrameRestricted_SMS);
			TopButtonFrameHindiRestricted
					.setId(R.id.TopButtonFrameHindiRestricted_SMS);

			drawer_menu.setId(R.id.drawer_top_menu_sms);

			TopButtonFrameEnglish = (FrameLayout) activity
					.findViewById(R.id.TopButtonFrameEnglish_SMS);
			TopButtonFrameHindi = (FrameLayout) activity
					.findViewById(R.id.TopButtonFrameHindi_SMS);
			TopButtonFrameRestricted = (FrameLayout) activity
					.findViewById(R.id.TopButtonFrameRestricted_SMS);
			TopButtonFrameHindiRestricted = (FrameLayout) activity
					.findViewById(R.id.TopButtonFrameHindiRestricted_SMS);

			drawer_menu = (MultiDirectionSlidingDrawer) activity
					.findViewById(R.id.drawer_top_menu_sms);

			// Kept in fields so AdSettings can shift the list and ad when the drawer opens or
			// closes.
			adview_sms = (AdView) menuExtras.get("adview");
			listview_sms = (ListView) menuExtras.get("listview_content");

			// The loader receives the same screen widgets plus this menu, and Display(url) is
			// later called on it by the button listeners.
			content = new Content(this.mContext, this.activity,
					(ListView) menuExtras.get("listview_content"),
					(ListView) menuExtras.get("listview_sort"),
					(TextView) menuExtras.get("screen_title"),
					(LinearLayout) menuExtras.get("linear_backcat"),
					Convert.ToInt(menuExtras.get("progressBarFrameID")),
					Convert.ToInt(menuExtras.get("progressBarTwoID")), this,
					adview_sms);
		}

		// Same rename-and-relookup as SMS, with the _Jokes ids, and a ContentJokes loader.
		if (Is.True(type, RSSNode.Jokes)) {
			TopButtonTextEnglish.setId(R.id.TopButtonTextEnglish_Jokes);
			TopButtonTextHindi.setId(R.id.TopButtonTextHindi_Jokes);
			TopButtonTextRestricted.setId(R.id.TopButtonTextRestricted_Jokes);
			TopButtonTextHindiRestricted
					.setId(R.id.TopButtonTextHindiRestricted_Jokes);

			TopButtonTextEnglish = (TextView) activity
					.findViewById(R.id.TopButtonTextEnglish_Jokes);
			TopButtonTextHindi = (TextView) activity
					.findViewById(R.id.TopButtonTextHindi_Jokes);
			TopButtonTextRestricted = (TextView) activity
					.findViewById(R.id.TopButtonTextRestricted_Jokes);
			TopButtonTextHindiRestricted = (TextView) activity
					.findViewById(R.id.TopButtonTextHindiRestricted_Jokes);

			TopButtonFrameEnglish.setId(R.id.TopButtonFrameEnglish_Jokes);
			TopButtonFrameHindi.setId(R.id.TopButtonFrameHindi_Jokes);
			TopButtonFrameRestricted
					.setId(R.id.TopButtonFrameRestricted_Jokes);
			TopButtonFrameHindiRestricted
					.setId(R.id.TopButtonFrameHindiRestricted_Jokes);

			drawer_menu.setId(R.id.drawer_top_menu_jokes);

			TopButtonFrameEnglish = (FrameLayout) activity
					.findViewById(R.id.TopButtonFrameEnglish_Jokes);
			TopButtonFrameHindi = (FrameLayout) activity
					.findViewById(R.id.TopButtonFrameHindi_Jokes);
			TopButtonFrameRestricted = (FrameLayout) activity
					.findViewById(R.id.TopButtonFrameRestricted_Jokes);
			TopButtonFrameHindiRestricted = (FrameLayout) activity
					.findViewById(R.id.TopButtonFrameHindiRestricted_Jokes);

			drawer_menu = (MultiDirectionSlidingDrawer) activity
					.findViewById(R.id.drawer_top_menu_jokes);

			adview_jokes = (AdView) menuExtras.get("adview");
			listview_jokes = (ListView) menuExtras.get("listview_content");

			contentJokes = new ContentJokes(this.mContext, this.activity,
					(ListView) menuExtras.get("listview_content"),
					(ListView) menuExtras.get("listview_sort"),
					(TextView) menuExtras.get("screen_title"),
					(LinearLayout) menuExtras.get("linear_backcat"),
					Convert.ToInt(menuExtras.get("progressBarFrameID")),
					Convert.ToInt(menuExtras.get("progressBarTwoID")), this,
					adview_jokes);
		}

		// Visuals treats "listview_content" as a GridView, so the extras for this type must hold a
		// GridView there or the cast fails.
		if (Is.True(type, RSSNode.Visuals)) {
			TopButtonTextEnglish.setId(R.id.TopButtonTextEnglish_Visuals);
			TopButtonTextHindi.setId(R.id.TopButtonTextHindi_Visuals);
			TopButtonTextRestricted.setId(R.id.TopButtonTextRestricted_Visuals);
			TopButtonTextHindiRestricted
					.setId(R.id.TopButtonTextHindiRestricted_Visuals);

			TopButtonTextEnglish = (TextView) activity
					.findViewById(R.id.TopButtonTextEnglish_Visuals);
			TopButtonTextHindi = (TextView) activity
					.findViewById(R.id.TopButtonTextHindi_Visuals);
			TopButtonTextRestricted = (TextView) activity
					.findViewById(R.id.TopButtonTextRestricted_Visuals);
			TopButtonTextHindiRestricted = (TextView) activity
					.findViewById(R.id.TopButtonTextHindiRestricted_Visuals);

			TopButtonFrameEnglish.setId(R.id.TopButtonFrameEnglish_Visuals);
			TopButtonFrameHindi.setId(R.id.TopButtonFrameHindi_Visuals);
			TopButtonFrameRestricted
					.setId(R.id.TopButtonFrameRestricted_Visuals);
			TopButtonFrameHindiRestricted
					.setId(R.id.TopButtonFrameHindiRestricted_Visuals);

			drawer_menu.setId(R.id.drawer_top_menu_visuals);

			TopButtonFrameEnglish = (FrameLayout) activity
					.findViewById(R.id.TopButtonFrameEnglish_Visuals);
			TopButtonFrameHindi = (FrameLayout) activity
					.findViewById(R.id.TopButtonFrameHindi_Visuals);
			TopButtonFrameRestricted = (FrameLayout) activity
					.findViewById(R.id.TopButtonFrameRestricted_Visuals);
			TopButtonFrameHindiRestricted = (FrameLayout) activity
					.findViewById(R.id.TopButtonFrameHindiRestricted_Visuals);

			drawer_menu = (MultiDirectionSlidingDrawer) activity
					.findViewById(R.id.drawer_top_menu_visuals);

			adview_visuals = (AdView) menuExtras.get("adview");
			listview_visuals = (GridView) menuExtras.get("listview_content");

			contentVisuals = new ContentGallery(this.mContext, this.activity,
					(GridView) menuExtras.get("listview_content"),
					(ListView) menuExtras.get("listview_sort"),
					(TextView) menuExtras.get("screen_title"),
					(LinearLayout) menuExtras.get("linear_backcat"),
					Convert.ToInt(menuExtras.get("progressBarFrameID")),
					Convert.ToInt(menuExtras.get("progressBarTwoID")), this,
					adview_visuals);
		}

		// Videos uses the _Visuals_1 ids and a ContentVideos loader. If type matches none of the
		// four branches, the generic ids remain and no loader is created.
		if (Is.True(type, RSSNode.Videos)) {
			TopButtonTextEnglish.setId(R.id.TopButtonTextEnglish_Visuals_1);
			TopButtonTextHindi.setId(R.id.TopButtonTextHindi_Visuals_1);
			TopButtonTextRestricted
					.setId(R.id.TopButtonTextRestricted_Visuals_1);
			TopButtonTextHindiRestricted
					.setId(R.id.TopButtonTextHindiRestricted_Visuals_1);

			TopButtonTextEnglish = (TextView) activity
					.findViewById(R.id.TopButtonTextEnglish_Visuals_1);
			TopButtonTextHindi = (TextView) activity
					.findViewById(R.id.TopButtonTextHindi_Visuals_1);
			TopButtonTextRestricted = (TextView) activity
					.findViewById(R.id.TopButtonTextRestricted_Visuals_1);
			TopButtonTextHindiRestricted = (TextView) activity
					.findViewById(R.id.TopButtonTextHindiRestricted_Visuals_1);

			TopButtonFrameEnglish.setId(R.id.TopButtonFrameEnglish_Visuals_1);
			TopButtonFrameHindi.setId(R.id.TopButtonFrameHindi_Visuals_1);
			TopButtonFrameRestricted
					.setId(R.id.TopButtonFrameRestricted_Visuals_1);
			TopButtonFrameHindiRestricted
					.setId(R.id.TopButtonFrameHindiRestricted_Visuals_1);

			drawer_menu.setId(R.id.drawer_top_menu_visuals_1);

			TopButtonFrameEnglish = (FrameLayout) activity
					.findViewById(R.id.TopButtonFrameEnglish_Visuals_1);
			TopButtonFrameHindi = (FrameLayout) activity
					.findViewById(R.id.TopButtonFrameHindi_Visuals_1);
			TopButtonFrameRestricted = (FrameLayout) activity
					.findViewById(R.id.TopButtonFrameRestricted_Visuals_1);
			TopButtonFrameHindiRestricted = (FrameLayout) activity
					.findViewById(R.id.TopButtonFrameHindiRestricted_Visuals_1);

			drawer_menu = (MultiDirectionSlidingDrawer) activity
					.findViewById(R.id.drawer_top_menu_visuals_1);

			adview_visuals_1 = (AdView) menuExtras.get("adview");
			listview_visuals_1 = (ListView) menuExtras.get("listview_content");

			contentVideos = new ContentVideos(this.mContext, this.activity,
					(ListView) menuExtras.get("listview_content"),
					(ListView) menuExtras.get("listview_sort"),
					(TextView) menuExtras.get("screen_title"),
					(LinearLayout) menuExtras.get("linear_backcat"),
					Convert.ToInt(menuExtras.get("progressBarFrameID")),
					Convert.ToInt(menuExtras.get("progressBarTwoID")), this,
					adview_visuals_1);
		}
		// The drawer's own id, per type after the renaming above, for onContentChanged.
		id = drawer_menu.getId();
	}

	/**
	 * Saves the menu title under a key for the current type; an unknown type writes nothing.
	 */
	private void SetMenuName(String menuname) {
		if (Is.True(type, RSSNode.SMS)) {
			settingsTable.updateSetting("set_top_menu_name_sms", menuname);
		}
		if (Is.True(type, RSSNode.Jokes)) {
			settingsTable.updateSetting("set_top_menu_name_jokes", menuname);
		}
		if (Is.True(type, RSSNode.Visuals)) {
			settingsTable.updateSetting("set_top_menu_name_visuals", menuname);
		}
		if (Is.True(type, RSSNode.Videos)) {
			settingsTable.updateSetting("set_top_menu_name_videos", menuname);
		}
	}

	/**
	 * Converts 48dp to pixels, rounding to nearest: density 2.0 gives (int)(96 + 0.5) = 96, and
	 * density 1.5 gives (int)(72.5) = 72. Opening adds this to both top margins and closing
	 * subtracts it. Calls are not idempotent, so two opens in a row shift by 96 twice. The casts
	 * require both views to sit in a FrameLayout.
	 */
	private void AdSettings(boolean isopen, ListView listview, AdView adview) {
		LayoutParams paramList = (LayoutParams) listview.getLayoutParams();
		LayoutParams paramAd = (LayoutParams) adview.getLayoutParams();

		final float scale = activity.getResources().getDisplayMetrics().density;
		int pixels = (int) (48 * scale + 0.5f);

		if (isopen) {
			paramList.topMargin += pixels;
			listview.setLayoutParams(paramList);

			paramAd.topMargin += pixels;
			adview.setLayoutParams(paramAd);
		} else {
			paramList.topMargin -= pixels;
			listview.setLayoutParams(paramList);

			paramAd.topMargin -= pixels;
			adview.setLayoutParams(paramAd);
		}
	}

	/**
	 * Same margin shift as the ListView overload, for the Visuals grid.
	 */
	private void AdSettings(boolean isopen, GridView listview, AdView adview) {
		LayoutParams paramList = (LayoutParams) listview.getLayoutParams();
		LayoutParams paramAd = (LayoutParams) adview.getLayoutParams();

		final float scale = activity.getResources().getDisplayMetrics().density;
		int pixels = (int) (48 * scale + 0.5f);

		if (isopen) {
			paramList.topMargin += pixels;
			listview.setLayoutParams(paramList);

			paramAd.topMargin += pixels;
			adview.setLayoutParams(paramAd);
		} else {
			paramList.topMargin -= pixels;
			listview.setLayoutParams(paramList);

			paramAd.topMargin -= pixels;
			adview.setLayoutParams(paramAd);
		}
	}

	public void SetUrl(String u, String title,
			ArrayList<HashMap<Object, Object>> item) {

		if (Is.True(type, RSSNode.Videos)) {
		}

		// The title is saved before anything else, whether or not there are items.
		SetMenuName(title);

		// With items present and the drawer closed, the drawer opens at once and the content
		// shifts down. If it is already open, nothing changes, so the margins are not shifted a
		// second time.
		if (!drawer_menu.isOpened()) {
			if (item != null) {
				drawer_menu.animateOpen();
				icon_category_menu
						.setImageResource(R.drawable.icon_categories_down_selected);
				screen_title.setTextColor(mContext.getResources().getColor(
						R.color.top_bar_title_color_open));

				if (Is.True(type, RSSNode.SMS)) {
					AdSettings(true, listview_sms, adview_sms);
				}

				if (Is.True(type, RSSNode.Jokes)) {
					AdSettings(true, listview_jokes, adview_jokes);
				}

				if (Is.True(type, RSSNode.Visuals)) {
					AdSettings(true, listview_visuals, adview_visuals);
				}

				if (Is.True(type, RSSNode.Videos)) {
					AdSettings(true, listview_visuals_1, adview_visuals_1);
				}
			}
		}

		// Header toggle. Each SetUrl call replaces the previous listener. The branches mirror each
		// other so that every open shift is undone by a close shift.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!drawer_menu.isOpened()) {
					drawer_menu.animateOpen();
					icon_category_menu
							.setImageResource(R.drawable.icon_categories_down_selected);
					screen_title.setTextColor(mContext.getResources().getColor(
							R.color.top_bar_title_color_open));

					if (Is.True(type, RSSNode.SMS)) {
						AdSettings(true, listview_sms, adview_sms);
					}

					if (Is.True(type, RSSNode.Jokes)) {
						AdSettings(true, listview_jokes, adview_jokes);
					}

					if (Is.True(type, RSSNode.Visuals)) {
						AdSettings(true, listview_visuals, adview_visuals);
					}

					if (Is.True(type, RSSNode.Videos)) {
						AdSettings(true, listview_visuals_1, adview_visuals_1);
					}
				} else {
					drawer_menu.animateClose();
					icon_category_menu
							.setImageResource(R.drawable.icon_categories_down);
					screen_title.setTextColor(mContext.getResources().getColor(
							R.color.top_bar_title_color));

					if (Is.True(type, RSSNode.SMS)) {
						AdSettings(false, listview_sms, adview_sms);
					}

					if (Is.True(type, RSSNode.Jokes)) {
						AdSettings(false, listview_jokes, adview_jokes);
					}

					if (Is.True(type, RSSNode.Visuals)) {
						AdSettings(false, listview_visuals, adview_visuals);
					}

					if (Is.True(type, RSSNode.Videos)) {
						AdSettings(false, listview_visuals_1, adview_visuals_1);
					}
				}
			}
		});

		// Default paths when no item supplies one. Any type other than SMS and Jokes, including
		// Videos, falls to the Visuals paths.
		if (Is.True(type, RSSNode.SMS)) {
			english = RSSPaths.getSMSDefaultStart;
			hindi = RSSPaths.getSMSDefaultStartHindi;
			mature = RSSPaths.getSMSDefaultStartRestricted;
			maturehindi = RSSPaths.getSMSDefaultStartHindiRestricted;
		} else if (Is.True(type, RSSNode.Jokes)) {
			english = RSSPaths.getJokesDefaultStart;
			hindi = RSSPaths.getJokesDefaultStartHindi;
			mature = RSSPaths.getJokesDefaultStartRestricted;
			maturehindi = RSSPaths.getJokesDefaultStartHindiRestricted;
		} else {
			english = RSSPaths.getVisualsDefaultStart;
			hindi = RSSPaths.getVisualsDefaultStartHindi;
			mature = RSSPaths.getVisualsDefaultStartRestricted;
			maturehindi = RSSPaths.getVisualsDefaultStartHindiRestricted;
		}

		// Each default path goes through urlSettings and url to give the full URL a button loads
		// when no item of its kind replaces it.
		url_english = RSSPaths.url(RSSPaths.urlSettings(english).toString());
		url_hindi = RSSPaths.url(RSSPaths.urlSettings(hindi).toString());
		url_mature = RSSPaths.url(RSSPaths.urlSettings(mature).toString());
		url_maturehindi = RSSPaths.url(RSSPaths.urlSettings(maturehindi)
				.toString());

		// All buttons start hidden, so a button whose Parent value never appears stays hidden but
		// keeps its default URL.
		TopButtonFrameEnglish.setVisibility(View.GONE);
		TopButtonFrameHindi.setVisibility(View.GONE);
		TopButtonFrameRestricted.setVisibility(View.GONE);
		TopButtonFrameHindiRestricted.setVisibility(View.GONE);

		if (item != null) {
			icon_category_menu.setVisibility(View.VISIBLE);
			// Parent "1" fills English, "2" Restricted, "3" Hindi and "4" Hindi restricted. With
			// items whose Parents are "1" and "3", only English and Hindi show. If two items share
			// a Parent, the later item's title and URL win.
			for (int i = 0; i != item.size(); i++) {
				HashMap<Object, Object> itemTemp = item.get(i);
				HashMap<Object, Object> itemAtt = Misc.hashMap(itemTemp
						.get(RSSNode.ItemAtt));
				if (Is.True(itemAtt.get(RSSNode.Parent), "1")) {
					TopButtonTextEnglish.setText(itemTemp.get(RSSNode.Title)
							.toString());
					TopButtonFrameEnglish.setVisibility(View.VISIBLE);

					url_english = RSSPaths.url(RSSPaths.urlSettings(itemTemp
							.get(RSSNode.Url).toString()));
				}
				if (Is.True(itemAtt.get(RSSNode.Parent), "2")) {
					TopButtonTextRestricted.setText(itemTemp
							.get(RSSNode.Title).toString());
					TopButtonFrameRestricted.setVisibility(View.VISIBLE);

					url_mature = RSSPaths.url(RSSPaths.urlSettings(itemTemp
							.get(RSSNode.Url).toString()));
				}
				if (Is.True(itemAtt.get(RSSNode.Parent), "3")) {
					TopButtonTextHindi.setText(itemTemp.get(RSSNode.Title)
							.toString());
					TopButtonFrameHindi.setVisibility(View.VISIBLE);

					url_hindi = RSSPaths.url(RSSPaths.urlSettings(itemTemp
							.get(RSSNode.Url).toString()));
				}
				if (Is.True(itemAtt.get(RSSNode.Parent), "4")) {
					TopButtonTextHindiRestricted.setText(itemTemp.get(
							RSSNode.Title).toString());
					TopButtonFrameHindiRestricted.setVisibility(View.VISIBLE);

					url_maturehindi = RSSPaths.url(RSSPaths
							.urlSettings(itemTemp.get(RSSNode.Url).toString()));
				}
			}
		} else {
			// No items: the arrow is hidden and the header is made unclickable. This must stay
			// after setOnClickListener above, because setting a listener makes the view clickable
			// again.
			icon_category_menu.setVisibility(View.GONE);
			view.setClickable(false);
		}

		// Each button closes the drawer, loads its URL into the type's loader, undoes the 48dp
		// shift and resets the arrow and title colour. The other three listeners follow the same
		// order.
		TopButtonFrameEnglish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				drawer_menu.animateClose();
				if (Is.True(type, RSSNode.SMS)) {
					content.Display(url_english);
					AdSettings(false, listview_sms, adview_sms);
				}
				if (Is.True(type, RSSNode.Jokes)) {
					contentJokes.Display(url_english);
					AdSettings(false, listview_jokes, adview_jokes);
				}
				if (Is.True(type, RSSNode.Visuals)) {
					contentVisuals.Display(url_english);
					AdSettings(false, listview_visuals, adview_visuals);
				}
				if (Is.True(type, RSSNode.Videos)) {
					contentVideos.Display(url_english);
					AdSettings(false, listview_visuals_1, adview_visuals_1);
				}
				icon_category_menu
						.setImageResource(R.drawable.icon_categories_down);
				screen_title.setTextColor(mContext.getResources().getColor(
						R.color.top_bar_title_color));
			}
		});

		TopButtonFrameHindi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				drawer_menu.animateClose();
				if (Is.True(type, RSSNode.SMS)) {
					content.Display(url_hindi);
					AdSettings(false, listview_sms, adview_sms);
				}
				if (Is.True(type, RSSNode.Jokes)) {
					contentJokes.Display(url_hindi);
					AdSettings(false, listview_jokes, adview_jokes);
				}
				if (Is.True(type, RSSNode.Visuals)) {
					contentVisuals.Display(url_hindi);
					AdSettings(false, listview_visuals, adview_visuals);
				}
				if (Is.True(type, RSSNode.Videos)) {
					contentVideos.Display(url_hindi);
					AdSettings(false, listview_visuals_1, adview_visuals_1);
				}
				icon_category_menu
						.setImageResource(R.drawable.icon_categories_down);
				screen_title.setTextColor(mContext.getResources().getColor(
						R.color.top_bar_title_color));
			}
		});

		TopButtonFrameRestricted.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				drawer_menu.animateClose();
				if (Is.True(type, RSSNode.SMS)) {
					content.Display(url_mature);
					AdSettings(false, listview_sms, adview_sms);
				}
				if (Is.True(type, RSSNode.Jokes)) {
					contentJokes.Display(url_mature);
					AdSettings(false, listview_jokes, adview_jokes);
				}
				if (Is.True(type, RSSNode.Visuals)) {
					contentVisuals.Display(url_mature);
					AdSettings(false, listview_visuals, adview_visuals);
				}
				if (Is.True(type, RSSNode.Videos)) {
					contentVideos.Display(url_mature);
					AdSettings(false, listview_visuals_1, adview_visuals_1);
				}
				icon_category_menu
						.setImageResource(R.drawable.icon_categories_down);
				screen_title.setTextColor(mContext.getResources().getColor(
						R.color.top_bar_title_color));
			}
		});

		TopButtonFrameHindiRestricted.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				drawer_menu.animateClose();
				if (Is.True(type, RSSNode.SMS)) {
					content.Display(url_maturehindi);
					AdSettings(false, listview_sms, adview_sms);
				}
				if (Is.True(type, RSSNode.Jokes)) {
					contentJokes.Display(url_maturehindi);
					AdSettings(false, listview_jokes, adview_jokes);
				}
				if (Is.True(type, RSSNode.Visuals)) {
					contentVisuals.Display(url_maturehindi);
					AdSettings(false, listview_visuals, adview_visuals);
				}
				// For Videos, a Hindi restricted URL whose ctype query parameter is "cat" opens
				// the categories screen on tab 3 instead of loading in place.
				if (Is.True(type, RSSNode.Videos)) {
					if (Is.True(
							Uri.parse(url_maturehindi).getQueryParameter(
									"ctype"), "cat")) {
						// The categories screen receives the tab number and the URL as extras; the
						// margin is reset in both branches because the drawer closes either way.
						Intent intent = new Intent(mContext,
								ActivityCategories.class);
						intent.putExtra(RSSNode.Tab, 3);
						intent.putExtra(RSSNode.Url, url_maturehindi);
						activity.startActivity(intent);
						AdSettings(false, listview_visuals_1, adview_visuals_1);
					} else {
						contentVideos.Display(url_maturehindi);
						AdSettings(false, listview_visuals_1, adview_visuals_1);
					}
				}
				icon_category_menu
						.setImageResource(R.drawable.icon_categories_down);
				screen_title.setTextColor(mContext.getResources().getColor(
						R.color.top_bar_title_color));
			}
		});

		// Marks one button as selected by searching the saved title for the RSSNode.Hindi and
		// RSSNode.Restricted markers. Neither marker selects English, only Hindi selects Hindi,
		// only Restricted selects Restricted, and both select Hindi restricted. The fourth button
		// always uses a "_last" background.
		if (!Is.Contain(title, RSSNode.Hindi)
				&& !Is.Contain(title, RSSNode.Restricted)) {
			TopButtonFrameEnglish.setBackgroundResource(R.xml.drawer_top_button_selected);
			TopButtonFrameHindi.setBackgroundResource(R.xml.drawer_top_button);
			TopButtonFrameRestricted.setBackgroundResource(R.xml.drawer_top_button);
			TopButtonFrameHindiRestricted.setBackgroundResource(R.xml.drawer_top_button_last);
		}

		if (Is.Contain(title, RSSNode.Hindi)
				&& !Is.Contain(title, RSSNode.Restricted)) {
			TopButtonFrameEnglish.setBackgroundResource(R.xml.drawer_top_button);
			TopButtonFrameHindi.setBackgroundResource(R.xml.drawer_top_button_selected);
			TopButtonFrameRestricted.setBackgroundResource(R.xml.drawer_top_button);
			TopButtonFrameHindiRestricted.setBackgroundResource(R.xml.drawer_top_button_last);
		}

		if (!Is.Contain(title, RSSNode.Hindi)
				&& Is.Contain(title, RSSNode.Restricted)) {
			TopButtonFrameEnglish.setBackgroundResource(R.xml.drawer_top_button);
			TopButtonFrameHindi.setBackgroundResource(R.xml.drawer_top_button);
			TopButtonFrameRestricted.setBackgroundResource(R.xml.drawer_top_button_selected);
			TopButtonFrameHindiRestricted.setBackgroundResource(R.xml.drawer_top_button_last);
		}

		if (Is.Contain(title, RSSNode.Hindi)
				&& Is.Contain(title, RSSNode.Restricted)) {
			TopButtonFrameEnglish.setBackgroundResource(R.xml.drawer_top_button);
			TopButtonFrameHindi.setBackgroundResource(R.xml.drawer_top_button);
			TopButtonFrameRestricted.setBackgroundResource(R.xml.drawer_top_button);
			TopButtonFrameHindiRestricted.setBackgroundResource(R.xml.drawer_top_button_selected_last);
		}

		// Runs last, so it overrides the four cases above. A title with caseless letters, such as
		// one in Devanagari, leaves no button marked as selected.
		if (isEncoded(title)) {
			TopButtonFrameEnglish.setBackgroundResource(R.xml.drawer_top_button);
			TopButtonFrameHindi.setBackgroundResource(R.xml.drawer_top_button);
			TopButtonFrameRestricted.setBackgroundResource(R.xml.drawer_top_button);
			TopButtonFrameHindiRestricted.setBackgroundResource(R.xml.drawer_top_button_last);
		}

	}

	/**
	 * Opens the store, updates the option if it already has a row or creates it otherwise, then
	 * closes the store.
	 */
	private void SetSelectedTab(String option, String value) {
		settingsTable.open();
		if (settingsTable.HasRow_(option)) {
			settingsTable.updateSetting_(option, value);
		} else {
			settingsTable.createSetting_(option, value);
		}
		settingsTable.close();
	}

	// True if the text contains letters without case, such as Devanagari script
	public boolean isEncoded(String s) {
		// Throws on a null string; an empty string returns false. Latin letters are upper- or
		// lowercase rather than OTHER_LETTER, so a title such as "Jokes" returns false.
		char[] chars = s.toCharArray();
		for (Character ch : chars) {
			switch (Character.getType(ch)) {
			case Character.OTHER_LETTER:
				return true;
			}
		}
		return false;
	}

	@SuppressLint("NewApi")
	public boolean isEncoded1(String s) {
		// Round-trips the string through US-ASCII, where each non-ASCII character becomes '?'. For
		// example "café" comes back as "caf?", which no longer equals the input, so the result is
		// true. A pure ASCII string, even one containing '?', comes back unchanged and returns
		// false.
		Charset set = Charset.forName("US-ASCII");
		String tempString = new String(s.getBytes(set), set);

		if (tempString.equals(s))
			return false;
		else
			return true;
	}

	/**
	 * Looks the drawer up again by the id saved in the constructor, so the reference points at the
	 * view in the activity's current layout.
	 */
	public void onContentChanged() {
		drawer_menu = (MultiDirectionSlidingDrawer) activity.findViewById(id);
	}

	public boolean isOpened() {
		return drawer_menu.isOpened();
	}

	/**
	 * Opens only when closed. Unlike the header toggle, this and animateClose leave the list and
	 * ad margins unchanged.
	 */
	public void animateOpen() {
		if (!drawer_menu.isOpened()) {
			drawer_menu.animateOpen();
		}
	}

	public void animateClose() {
		if (drawer_menu.isOpened()) {
			drawer_menu.animateClose();
		}
	}

}
