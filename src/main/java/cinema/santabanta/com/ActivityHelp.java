/*
 * Shows the help screen: a title-less layout whose WebView loads a fixed help page. Like the other
 * screens it registers with Activities and sets the bottom buttons from the Tab extra, or -1 when
 * the intent has no extras. The menu view is hidden, and the header back view closes the screen
 * through Activities.Finish.ActivityHelp.
 */
package cinema.santabanta.com;

import activities.Activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import asist.Convert;
import asist.Method;

public class ActivityHelp extends Activity {

    private Context mContext;
    private Activity activity;
    private LinearLayout linear_menu_settings;
    private LinearLayout linear_backcat_settings;
    private TextView screen_title_settings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_help);
        mContext = getApplicationContext();
        activity = this;
        Activities.Set(activity);
        SetupControls();
        Content();
        Method method = new Method(activity, mContext);
        Bundle extras = getIntent().getExtras();
        if(extras != null){
        	method.BottomButtons(Convert.ToInt(extras.get(RSSNode.Tab),-1));
        }
        else{
        	method.BottomButtons(-1);
        }
    }
    
    private void Content() {
    	WebView webview = (WebView)findViewById(R.id.webView1); 
    	// No WebView settings are changed before loading, so the fixed page opens with WebView
    	// defaults.
    	webview.loadUrl("http://m.jokes-portal.example/android/help-2.htm");
	}

	private void SetupControls() {
		if(screen_title_settings==null){
	    	screen_title_settings = (TextView) findViewById(R.id.screen_title_settings);
	    }
    	screen_title_settings.setText(R.string.text_help);
	    if(linear_menu_settings==null){
	    	linear_menu_settings = (LinearLayout) findViewById(R.id.linear_menu_settings);
	    }
	    if(linear_backcat_settings==null){
	    	linear_backcat_settings = (LinearLayout) findViewById(R.id.linear_backcat_settings);
	    }
	    // The header back view closes the screen through Activities.Finish.ActivityHelp, while the
	    // system back key only calls finish.
	    linear_backcat_settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activities.Finish.ActivityHelp();
			}
		});
	    linear_menu_settings.setVisibility(View.GONE);
    }
    
    /**
     * Takes a View and does nothing, so a layout click bound to it has no effect.
     */
    public void Void(View view) {
    }
    
    @Override
    public void onBackPressed() {
    	finish();
    }

}
