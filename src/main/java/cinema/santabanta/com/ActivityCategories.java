/*
 * Shows a title-less list of content categories. On creation it registers itself with Activities
 * and binds its views. It then takes the bottom-tab index and an optional feed URL from the
 * launching intent. Finally it builds MenuTopCategory and Categories over the same list, title and
 * back-category views, and asks Categories to display the chosen feed using the stored SetCategory
 * value.
 */
package cinema.santabanta.com;

import activities.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import asist.Convert;
import asist.Method;
import asist.RSSPaths;

import drawer.MenuTopCategory;

import java.util.ArrayList;
import java.util.HashMap;

import master.Categories;

import sqllite.SettingsTable;

@SuppressWarnings("deprecation")
public class ActivityCategories extends Activity {
    private Context mContext;
    private Activity activity;
    private LinearLayout linear_menu_settings;
    private LinearLayout linear_backcat_settings;
    private TextView screen_title_settings;
    private ListView listview_content;
    private ListView listview_sort;
    private ProgressDialog progDailog;
    private MenuTopCategory menuTopCategory;
    private Categories categories;
    private SettingsTable settingsTable;
    public static String Next = "";
    public static String Back = "";
    public static String Class = "";
    private static String Name = "";
    public static int imgWidth = 0;
    public static int imgHeight = 0;
    private static int Cols = 0;
    private ArrayList<HashMap<Object, Object>> globalList;
    public static int maxlengeth = 12;
    public static int maxcount = 0;
    private static int maxsize = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_categories);
        mContext = getApplicationContext();
        activity = this;
        Activities.Set(activity);
        // Must run before the extras are read and the menu is built, because both use the views it
        // looks up; without it those fields would still be null.
        SetupControls();
        settingsTable = new SettingsTable(mContext);
        Method method = new Method(activity, mContext);
        String url = RSSPaths.getDefaultCategories;
        Bundle extras = getIntent().getExtras();
        if(extras != null){
        	// Convert.ToInt gets -1 as its second argument, the same -1 passed when the intent
        	// carries no extras at all.
        	method.BottomButtons(Convert.ToInt(extras.get(RSSNode.Tab),-1));
        	// A passed-in URL overrides the default category feed
    		if(!Convert.toString(extras.get(RSSNode.Url)).equals(RSSNode.Empty)){
    			// Only a non-empty Url extra replaces RSSPaths.getDefaultCategories, and only then
    			// is the back-category view tagged with RSSNode.True, marking that a passed-in
    			// feed is shown.
    			url=Convert.toString(extras.get(RSSNode.Url));
    			linear_backcat_settings.setTag(RSSNode.True);
    		}
        }
        else{
        	method.BottomButtons(-1);
        }
        HashMap<Object,Object> _menuExtras = new HashMap<Object,Object>();
        _menuExtras.put("listview_content", listview_content);
        _menuExtras.put("screen_title", screen_title_settings);
        _menuExtras.put("linear_backcat", linear_backcat_settings);
        // MenuTopCategory is built before Categories because Categories takes it as a constructor
        // argument; the map hands the menu the content list, title and back-category view under
        // fixed string keys.
        menuTopCategory=new MenuTopCategory(mContext, activity, R.id.linear_category_menu_settings,R.id.icon_category_menu_settings,_menuExtras);
		categories = new Categories(activity, mContext,listview_content,screen_title_settings,linear_backcat_settings,menuTopCategory);
    	categories.Display(url, settingsTable.selectValue("SetCategory"));
    }
    
    private void SetupControls() {
    	if(screen_title_settings==null){
	    	screen_title_settings = (TextView) findViewById(R.id.screen_title_settings);
	    }
    	screen_title_settings.setText(R.string.text_categories);
	    if(linear_menu_settings==null){
	    	linear_menu_settings = (LinearLayout) findViewById(R.id.linear_menu_settings);
	    }
	    if(linear_backcat_settings==null){
	    	linear_backcat_settings = (LinearLayout) findViewById(R.id.linear_backcat_settings);
	    }
	    linear_menu_settings.setVisibility(View.GONE);
    	// LIST VIEW
        if (listview_content == null) {
        	listview_content = (ListView) findViewById(R.id.listview_content_categories);
        }
    }
    
    /**
     * Takes a View and does nothing, so any layout click bound to it has no effect.
     */
    public void Void(View view) {
    }
    
    @Override
    public void onBackPressed() {
    	finish();
    }

}
