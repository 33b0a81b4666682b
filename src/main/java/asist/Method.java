/*
 * Drives navigation for the Activity it wraps. It opens store or web links, wires four bottom tab
 * frames, and switches back-category controls by comparing the current URL with a root URL.
 * BottomButtons looks up the frames once and caches them in fields. Each tap either closes the
 * overlay activities through Activities.Finish or starts ActivityMain on the chosen tab.
 */
package asist;

import activities.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cinema.santabanta.com.ActivityMain;
import cinema.santabanta.com.R;
import cinema.santabanta.com.RSSNode;

import java.util.List;

public class Method {

	private Context mContext;
	private Activity activity;
	private FrameLayout ButtonFrame0, ButtonFrame1, ButtonFrame2,
			ButtonFrame3;

	public Method(Activity activity, Context mContext) {
		this.activity = activity;
		this.mContext = mContext;
	}

	public void GooglePlay() {
		Intent viewIntent = new Intent(
				"android.intent.action.VIEW",
				Uri.parse("https://play.google.com/store/apps/details?id=com.example.gallery"));
		// NO_HISTORY keeps the launched store activity out of the back stack once the user leaves
		// it.
		viewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		activity.startActivity(viewIntent);
	}

	public void GooglePlay(String AdLinkUrl) {
		if (Is.Contain(AdLinkUrl, "play.google.com")) {

			String appName = Uri.parse(AdLinkUrl).getQueryParameter("id");

			Uri uri = Uri.parse("market://details?id=" + appName);
			Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
			// Uses the market scheme only when an installed activity can handle it; otherwise the
			// same intent is retargeted to the http store page.
			if (isAvailable(mContext, goMarket)) {
				activity.startActivity(goMarket);
			} else {
				uri = Uri
						.parse("http://play.google.com/store/apps/details?id="
								+ appName);
				goMarket.setData(uri);
				activity.startActivity(goMarket);
			}
		} else {
			// Links outside the store are opened as given by whatever app handles their URI.
			Uri uri = Uri.parse(AdLinkUrl);
			Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
			goMarket.setData(uri);
			activity.startActivity(goMarket);
		}
	}

	public boolean isAvailable(Context ctx, Intent intent) {
		final PackageManager packageManager = ctx.getPackageManager();
		// MATCH_DEFAULT_ONLY counts only activities that accept implicit launches, which matches
		// how startActivity resolves the intent.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	public void BottomButtons(final int screenselected) {

		// The frames are looked up once and reused by later calls. The activity's layout holding
		// them must be set before the first call, or setOnClickListener fails on a null frame.
		if (ButtonFrame0 == null) {
			ButtonFrame0 = (FrameLayout) activity
					.findViewById(R.id.ButtonFrame0);
		}
		if (ButtonFrame1 == null) {
			ButtonFrame1 = (FrameLayout) activity
					.findViewById(R.id.ButtonFrame1);
		}
		if (ButtonFrame2 == null) {
			ButtonFrame2 = (FrameLayout) activity
					.findViewById(R.id.ButtonFrame2);
		}
		if (ButtonFrame3 == null) {
			ButtonFrame3 = (FrameLayout) activity
					.findViewById(R.id.ButtonFrame3);
		}

		// Every call replaces the listeners; screenselected is captured, so each frame compares
		// its own index (0 to 3) with the tab shown when wired.
		ButtonFrame0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the current tab closes the overlay activities listed here instead of
				// starting a new screen.
				if (screenselected == 0) {
					Activities.Finish.ActivitySettings();
					Activities.Finish.ActivityHelp();
					Activities.Finish.ActivityCategories();
					Activities.Finish.ActivityStory();
					Activities.Finish.ActivitySlideshow();
				} else {
					// A different tab opens ActivityMain with that index in RSSNode.Tab, but only
					// when Activities.Finish.All() returns true.
					if (Activities.Finish.All()) {
						Intent intent = new Intent(mContext, ActivityMain.class);
						intent.putExtra(RSSNode.Tab, 0);
						activity.startActivity(intent);
					}
				}
			}
		});
		// Same pattern as frame 0, for tab index 1.
		ButtonFrame1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (screenselected == 1) {
					Activities.Finish.ActivitySettings();
					Activities.Finish.ActivityHelp();
					Activities.Finish.ActivityCategories();
					Activities.Finish.ActivityStory();
					Activities.Finish.ActivitySlideshow();
				} else {
					if (Activities.Finish.All()) {
						Intent intent = new Intent(mContext, ActivityMain.class);
						intent.putExtra(RSSNode.Tab, 1);
						activity.startActivity(intent);
					}
				}
			}
		});
		// Same pattern as frame 0, for tab index 2.
		ButtonFrame2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (screenselected == 2) {
					Activities.Finish.ActivitySettings();
					Activities.Finish.ActivityHelp();
					Activities.Finish.ActivityCategories();
					Activities.Finish.ActivityStory();
					Activities.Finish.ActivitySlideshow();
				} else {
					if (Activities.Finish.All()) {
						Intent intent = new Intent(mContext, ActivityMain.class);
						intent.putExtra(RSSNode.Tab, 2);
						activity.startActivity(intent);
					}
				}
			}
		});
		// Same pattern as frame 0, for tab index 3.
		ButtonFrame3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (screenselected == 3) {
					Activities.Finish.ActivitySettings();
					Activities.Finish.ActivityHelp();
					Activities.Finish.ActivityCategories();
					Activities.Finish.ActivityStory();
					Activities.Finish.ActivitySlideshow();
				} else {
					if (Activities.Finish.All()) {
						Intent intent = new Intent(mContext, ActivityMain.class);
						intent.putExtra(RSSNode.Tab, 3);
						activity.startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Enable or disable the back button
	 */
	public void BackCat(LinearLayout linear_backcat, Object geturl,
			String url) {

		// The back layout's tag must hold the resource id of its icon ImageView, parsed with
		// Convert.ToInt; a missing or non-numeric tag becomes 0.
		ImageView icon_backcat = (ImageView) activity
				.findViewById(Convert.ToInt(linear_backcat.getTag()));

		Logs.Show("BackCat", geturl + " : " + url);

		// Back stays disabled when geturl is null, equals RSSNode.Empty as text, or equals the
		// root url. For example, geturl "a/b" with url "a" enables it.
		if (!Convert.toString(geturl).equals(RSSNode.Empty)) {
			if (geturl.toString().equals(url)) {
				linear_backcat.setClickable(false);
				icon_backcat.setImageResource(R.drawable.icon_navigation_left_disabled);
			} else {
				linear_backcat.setClickable(true);
				icon_backcat.setImageResource(R.drawable.icon_navigation_left);
			}
		} else {
			linear_backcat.setClickable(false);
			icon_backcat.setImageResource(R.drawable.icon_navigation_left_disabled);
		}
	}

	/**
	 * Completely Hide button
	 */
	public void BackCategory(LinearLayout linear_backcat, Object geturl,
			String url) {

		// Here the tag holds the id of the category layout; the two views are never visible
		// together.
		LinearLayout linear_category = (LinearLayout) activity
				.findViewById(Convert.ToInt(linear_backcat.getTag()));

		Logs.Show("BackCat", geturl + " : " + url);

		// With no url or at the root url, the category list shows and back is gone; deeper urls
		// show back and hide the category list.
		if (!Convert.toString(geturl).equals(RSSNode.Empty)) {
			if (geturl.toString().equals(url)) {
				linear_backcat.setVisibility(View.GONE);
				linear_category.setVisibility(View.VISIBLE);
			} else {
				linear_backcat.setVisibility(View.VISIBLE);
				linear_category.setVisibility(View.GONE);
			}
		} else {
			linear_backcat.setVisibility(View.GONE);
			linear_category.setVisibility(View.VISIBLE);
		}
	}
}
