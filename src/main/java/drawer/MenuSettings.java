/*
 * Groups state for a settings menu inside sliding drawers: two MultiDirectionSlidingDrawer
 * references, a host view and id, the two meaning checkboxes, the related layouts and a
 * SettingsTable.
 */
package drawer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import sqllite.SettingsTable;

public class MenuSettings{

	private MultiDirectionSlidingDrawer viewClose;
	private MultiDirectionSlidingDrawer drawer;
	private Context mContext;
	private Activity activity;
	private int id;
	private View view;
	private LinearLayout linear_cancel_settings;
	private CheckBox checkbox_enable_meanings;
	private CheckBox checkbox_enable_meanings_english;
	private SettingsTable settingsTable;
	private LinearLayout clickButton;
	private LinearLayout linear_settings;

	public void Set(){
		
	}
}
