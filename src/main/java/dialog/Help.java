/*
 * Shows a help panel over a tabbed screen. show disables the tab bar, makes the panel visible and
 * loads the help page into the web view; hide undoes the tab bar and visibility changes.
 */
package dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

public class Help {

	private Context mContext;
	private Activity activity;
	private TextView category_name;
	private Typeface tf;
	private ImageView icon_back_button;
	private LinearLayout dialog_master;
	private WebView webView;
	private TabHost mTabHost;

	public Help(Context ctx, Activity activity,
			TabHost mTabHost){
	}
	
	public void show(){
		// The tab bar stays disabled until hide runs, so every show should be paired with a hide.
		mTabHost.getTabWidget().setEnabled(false);
		dialog_master.setVisibility(View.VISIBLE);
		webView.loadUrl("http://m.helpsite.example/android/help.htm");
	}
	
	public void hide(){
		mTabHost.getTabWidget().setEnabled(true);
		dialog_master.setVisibility(View.GONE);
	}
	
	public boolean isShowing(){
		// Only VISIBLE counts as showing: GONE, which hide sets, and INVISIBLE both return false.
		return (dialog_master.getVisibility()==View.VISIBLE);
	}
}
