/*
 * Drives a top drawer for choosing the category mode. The constructor looks up the drawer, frame,
 * icon and two mode buttons, and takes the list, title and back-category layout from Extras to
 * build Categories. SetUrl opens or closes the drawer, moves the list below it and wires the
 * buttons. Each button stores a SetCategory value, redisplays the default categories with that
 * flag and swaps the button backgrounds. Later opens read the stored value back to restore the
 * highlight, and hide closes the drawer and resets the icon and title.
 */
package drawer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import asist.Is;
import asist.RSSPaths;

import cinema.santabanta.com.R;
import cinema.santabanta.com.RSSNode;

import java.util.HashMap;

import master.Categories;

import sqllite.SettingsTable;

public class MenuTopCategory {

	/**
	 * Frame found by the id passed to the constructor. Each SetUrl("1") call gives it a click
	 * listener.
	 */
	private View view;
	private MultiDirectionSlidingDrawer drawer_menu;
	private Context mContext;
	/**
	 * Built in the constructor with this menu instance, the list, the title and the back-category
	 * layout.
	 */
	private Categories categories;
	private ListView listview_content;
	private TextView screen_title;
	private Activity activity;
	/**
	 * Holds the SetCategory key: the mode buttons write it and SetUrl reads it to choose the
	 * highlighted button.
	 */
	private SettingsTable settingsTable;
	private ImageView icon_category_menu;
	/**
	 * After either button is clicked, one of the pair has a selected background and the other a
	 * normal one.
	 */
	private FrameLayout TopButtonFrameClean, TopButtonFrameRestricted;

	public MenuTopCategory(Context ctx, Activity activity1, int top_menu_frame,
			int category_menu_top_id, HashMap<Object, Object> Extras) {
		activity = activity1;
		mContext = ctx;
		drawer_menu = (MultiDirectionSlidingDrawer) activity1
				.findViewById(R.id.drawer_top_menu_category);
		view = activity1.findViewById(top_menu_frame);
		icon_category_menu = (ImageView) activity1
				.findViewById(category_menu_top_id);
		icon_category_menu.setVisibility(View.VISIBLE);
		TopButtonFrameClean = (FrameLayout) activity1.findViewById(R.id.TopButtonFrameClean);
		TopButtonFrameRestricted = (FrameLayout) activity1.findViewById(R.id.TopButtonFrameRestricted);
		listview_content = (ListView) Extras.get("listview_content");
		screen_title = (TextView) Extras.get("screen_title");
		categories = new Categories(activity, mContext, listview_content,
				screen_title, (LinearLayout) Extras.get("linear_backcat"), this);
		settingsTable = new SettingsTable(mContext);
		icon_category_menu.setVisibility(View.GONE);
		// setOnClickListener makes a view clickable again, so this is reversed once SetUrl("1")
		// attaches its listener.
		view.setClickable(false);
	}

	public void hide() {
		// Closing only when open leaves the icon and title color untouched if the drawer is
		// already shut.
		if (drawer_menu.isOpened()) {
			drawer_menu.animateClose();
			icon_category_menu
					.setImageResource(R.drawable.icon_categories_down);
			screen_title.setTextColor(mContext.getResources().getColor(
					R.color.top_bar_title_color));
		}
	}

	/**
	 * Sets the list's top margin to 48dp, converted to pixels (at density 2.0 that is 96 px), below
	 * the drawer, or to 0 without it. Repeated calls leave the margin as it is.
	 */
	private void AdSettings(boolean isopen,
							ListView viewToResizeMarginTop) {
		// The cast requires the list's parent to be a LinearLayout; other layout params throw
		// ClassCastException.
		LinearLayout.LayoutParams paramList = (LinearLayout.LayoutParams) viewToResizeMarginTop
				.getLayoutParams();
		// density is the dp-to-pixel factor, and rounding gives whole pixels; at 1.5 the margin is
		// 72 px.
		final float scale = activity.getResources().getDisplayMetrics().density;
		int pixelsHeight = Math.round(48 * scale);
		if (isopen) {
			paramList.topMargin = pixelsHeight;
			viewToResizeMarginTop.setLayoutParams(paramList);
		} else {
			paramList.topMargin = 0;
			viewToResizeMarginTop.setLayoutParams(paramList);
		}

	}

	/**
	 * "1" opens the drawer, puts the list 48dp down below it and wires the two mode buttons; any
	 * other value closes it and pulls the list up to the top.
	 */
	public void SetUrl(String wallparent) {
		if (Is.True(wallparent, "1")) {
			// Checking first avoids replaying the open animation on a drawer that is already open.
			if (!drawer_menu.isOpened()) {
				drawer_menu.animateOpen();
			}
			AdSettings(true, listview_content);
			// setOnClickListener replaces any earlier listener, so repeated SetUrl("1") calls
			// leave one listener per view.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					drawer_menu.isOpened();
				}
			});
			
			TopButtonFrameClean.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Storing RSSNode.False before redrawing lets the next SetUrl("1") highlight
					// this button.
					settingsTable.updateSetting("SetCategory",
							RSSNode.False);
					
					// Reloads the default categories with the same flag that was just stored.
					categories.Display(RSSPaths.getDefaultCategories,
							RSSNode.False);
					icon_category_menu
							.setImageResource(R.drawable.icon_categories_down);
					screen_title
							.setTextColor(mContext
									.getResources()
									.getColor(
											R.color.top_bar_title_color));
					TopButtonFrameClean.setBackgroundResource(R.xml.drawer_top_button_selected);				
					TopButtonFrameRestricted.setBackgroundResource(R.xml.drawer_top_button_last);		
				}
			});
			
			TopButtonFrameRestricted.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Same steps as the other button but with RSSNode.True; the selected
					// background moves to this button.
					settingsTable.updateSetting("SetCategory",
							RSSNode.True);
				
				categories.Display(RSSPaths.getDefaultCategories,
						RSSNode.True);
				icon_category_menu
						.setImageResource(R.drawable.icon_categories_down);
				screen_title
						.setTextColor(mContext
								.getResources()
								.getColor(
										R.color.top_bar_title_color));
				TopButtonFrameClean.setBackgroundResource(R.xml.drawer_top_button);				
				TopButtonFrameRestricted.setBackgroundResource(R.xml.drawer_top_button_selected_last);		
					
				}
			});
			
			// Restores the highlight from the stored value on each open. If neither check passes,
			// both buttons keep the backgrounds they already had.
			if (Is.True(settingsTable.selectValue("SetCategory"),
					RSSNode.False)){
				TopButtonFrameClean.setBackgroundResource(R.xml.drawer_top_button_selected);
				TopButtonFrameRestricted.setBackgroundResource(R.xml.drawer_top_button_last);
			}
			
			if (Is.True(settingsTable.selectValue("SetCategory"),
					RSSNode.True)) {
				TopButtonFrameClean.setBackgroundResource(R.xml.drawer_top_button);
				TopButtonFrameRestricted.setBackgroundResource(R.xml.drawer_top_button_selected_last);	
			}
		} else {
			// The close branch also skips the animation when the drawer is already shut, then
			// moves the list back to the top.
			if (drawer_menu.isOpened()) {
				drawer_menu.animateClose();
			}
			AdSettings(false, listview_content);
		}

	}
}
