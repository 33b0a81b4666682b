/*
 * Groups references for a settings panel: two meaning checkboxes, cancel and click layouts, two
 * animations and a SettingsTable for stored values. The class declares only these fields.
 */
package dialog;

import android.app.Activity;
import android.content.Context;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import sqllite.SettingsTable;

public class Setting {

	private Context mContext;
	private Activity activity;
	private LinearLayout linear_cancel_settings;
	private Animation animation1;
	private Animation animation2;
	private CheckBox checkbox_enable_meanings;
	private CheckBox checkbox_enable_meanings_english;
	private SettingsTable settingsTable;
	private LinearLayout clickButton;
	private LinearLayout linear_settings;
}
