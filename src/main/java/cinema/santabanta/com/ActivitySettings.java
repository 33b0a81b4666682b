/*
 * Shows the settings screen. On creation it opens SettingsTable, inserts default rows for missing
 * keys, checks each box from its stored text, and closes the table before attaching listeners that
 * write each change back. SetHindi, SetRandom, SetCategory and SetRestricted changes rebuild the
 * feed paths with RSSPaths.SetRSS, clear the RSS cache on a worker thread, or both. They then
 * restart from ActivityMain when Activities.Finish.All returns true. SetPicSMS instead flips
 * static flags on both list adapters and refreshes them, while the remaining rows open the store,
 * the downloads folder, an email chooser or the website.
 */
package cinema.santabanta.com;

import activities.Activities;

import adapter.LazyAdapter;
import adapter.LazyAdapterFavourite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import asist.Convert;
import asist.Method;
import asist.RSSPaths;
import asist.Static;

import cache.Files;

import master.Content;
import master.ContentFavourites;

import sqllite.SettingsTable;

public class ActivitySettings extends Activity {

    private Context mContext;
    private Activity activity;
    private LinearLayout linear_menu_settings;
    private LinearLayout linear_backcat_settings;
    private TextView screen_title_settings;
    private LinearLayout ratethis;
    private LinearLayout viewdownloads;
    private LinearLayout clearcache;
    private LinearLayout moreapplications;
    private LinearLayout contactus;
    private LinearLayout visitus;
    private CheckBox SMSNotification;
    private CheckBox SetHindi;
    private CheckBox SetRandom;
    private CheckBox SetCategory;
    private CheckBox SetRestricted;
    private CheckBox SetPicSMS;
    private SettingsTable settingsTable;
    private ProgressDialog progDailog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);
        mContext = getApplicationContext();
        activity = this;
        Activities.Set(activity);
        // SetupControls must run before the title is set and before the boxes are filled, as both
        // use the views it looks up.
        settingsTable = new SettingsTable(mContext);
        SetupControls();
        screen_title_settings.setText(R.string.text_settings);
        // All reads and writes in onCreate sit between open and close; each listener below reopens
        // and closes the table around its own update.
        settingsTable.open();
		// After CreateTable, a default row is inserted only for a key the table lacks, so stored
		// choices survive; SMSNotification defaults to RSSNode.True and the other four to
		// RSSNode.False, and SetPicSMS gets no default row here.
		settingsTable.CreateTable();
		// Create default values for settings that are not stored yet
		if(!settingsTable.HasRow_("SMSNotification")){
			settingsTable.createSetting_("SMSNotification", RSSNode.True);
		}
		if(!settingsTable.HasRow_("SetHindi")){
			settingsTable.createSetting_("SetHindi", RSSNode.False);
		}
		if(!settingsTable.HasRow_("SetRandom")){
			settingsTable.createSetting_("SetRandom", RSSNode.False);
		}
		if(!settingsTable.HasRow_("SetCategory")){
			settingsTable.createSetting_("SetCategory", RSSNode.False);
		}
		if(!settingsTable.HasRow_("SetRestricted")){
			settingsTable.createSetting_("SetRestricted", RSSNode.False);
		}
		// Each box is checked only when the stored text equals RSSNode.True; all boxes are filled
		// before any listener is attached, so this first setChecked pass writes nothing and clears
		// no cache.
		if(settingsTable.selectValue_("SMSNotification").equals(RSSNode.True)){
			SMSNotification.setChecked(true);
		}
		else{
			SMSNotification.setChecked(false);
		}
		if(settingsTable.selectValue_("SetHindi").equals(RSSNode.True)){
			SetHindi.setChecked(true);
		}
		else{
			SetHindi.setChecked(false);
		}
		if(settingsTable.selectValue_("SetRandom").equals(RSSNode.True)){
			SetRandom.setChecked(true);
		}
		else{
			SetRandom.setChecked(false);
		}
		if(settingsTable.selectValue_("SetCategory").equals(RSSNode.True)){
			SetCategory.setChecked(true);
		}
		else{
			SetCategory.setChecked(false);
		}
		if(settingsTable.selectValue_("SetRestricted").equals(RSSNode.True)){
			SetRestricted.setChecked(true);
		}
		else{
			SetRestricted.setChecked(false);
		}
		if(settingsTable.selectValue_("SetPicSMS").equals(RSSNode.True)){
			SetPicSMS.setChecked(true);
		}
		else{
			SetPicSMS.setChecked(false);
		}
		settingsTable.close();
		// Declared final so every anonymous listener below can share this one RSSPaths instance.
		final RSSPaths rssPaths = new RSSPaths(mContext);
		SMSNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
			}});
		// Saves the language choice, rebuilds the feed paths, then clears the RSS cache behind a
		// progress dialog; the restart happens in ClearCacheAsyncRSS once the deletion thread
		// reports back.
		SetHindi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				settingsTable.open();
				// String.valueOf stores "true" or "false", and the next onCreate checks the box
				// only if that text equals RSSNode.True.
				settingsTable.updateSetting_("SetHindi", String.valueOf(isChecked));
				settingsTable.close();
				rssPaths.SetRSS();
				ClearCacheAsyncRSS(Static.cacheDirectoryRss);
			}});
		// Rebuilds the feed paths but clears no cache, restarting at once from ActivityMain if
		// Activities.Finish.All returns true.
		SetRandom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				settingsTable.open();
				settingsTable.updateSetting_("SetRandom", String.valueOf(isChecked));
				settingsTable.close();
				rssPaths.SetRSS();
				// Restart from the main screen so the new feeds are used
				if(Activities.Finish.All()) {
		        	Intent intent = new Intent(mContext, ActivityMain.class);
		            activity.startActivity(intent);
		        }
			}});
		// Drops Static.categoryList and clears the RSS cache; the feed paths are not rebuilt for
		// this box.
		SetCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				settingsTable.open();
				settingsTable.updateSetting_("SetCategory", String.valueOf(isChecked));
				settingsTable.close();
				Static.categoryList=null;
				ClearCacheAsyncRSS(Static.cacheDirectoryRss);
			}});
		SetRestricted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				settingsTable.open();
				// Writes the same value to both SetCategory and SetRestricted, so unchecking this
				// box also stores SetCategory as false while the SetCategory box keeps the state
				// it shows.
				settingsTable.updateSetting_("SetCategory", String.valueOf(isChecked));
				settingsTable.updateSetting_("SetRestricted", String.valueOf(isChecked));
				settingsTable.close();
				// Checking an unchecked SetCategory box here fires its own listener too, which
				// clears the cache, so the cache is not cleared a second time below.
				boolean categoryClears = isChecked && !SetCategory.isChecked();
				if(isChecked){
					Static.categoryList=null;
					SetCategory.setChecked(true);
				}
				else{
					Static.categoryList=null;
				}
				rssPaths.SetRSS();
				// Worked case: checking Restricted while Category is off makes categoryClears
				// true, so setChecked(true) fires the Category listener, which clears the cache
				// and restarts, and this clear is skipped; if Category was already on, setChecked
				// changes nothing, categoryClears is false and the clear runs here.
				if(!categoryClears)
					ClearCacheAsyncRSS(Static.cacheDirectoryRss);
			}});
		// Unlike the other boxes, this one saves its value, sets the static ShowPicSMS flag on
		// both LazyAdapter and LazyAdapterFavourite, and refreshes existing adapters, with no
		// cache clear or restart.
		SetPicSMS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				settingsTable.open();
				settingsTable.updateSetting_("SetPicSMS", String.valueOf(isChecked));
				settingsTable.close();
				if(isChecked){
					LazyAdapter.ShowPicSMS=true;
					LazyAdapterFavourite.ShowPicSMS=true;
					// Calling setChecked with the box's current state does not fire this listener
					// again, because CompoundButton only notifies on a change.
					SetPicSMS.setChecked(true);
				}
				else{
					LazyAdapter.ShowPicSMS=false;
					LazyAdapterFavourite.ShowPicSMS=false;
					SetPicSMS.setChecked(false);
				}
				// Content.adapter and ContentFavourites.adapter are static; each is refreshed only
				// when non-null, so lists already built redraw with the new flag.
				if(Content.adapter!=null){
					Content.adapter.notifyDataSetChanged();	
				}
		        if(ContentFavourites.adapter!=null){
		        	ContentFavourites.adapter.notifyDataSetChanged();
		        }
			}});
        Method method = new Method(activity, mContext);
        Bundle extras = getIntent().getExtras();
        if(extras != null){
        	method.BottomButtons(Convert.ToInt(extras.get(RSSNode.Tab),-1));
        }
        else{
        	method.BottomButtons(-1);
        }
    }
    
    /**
     * Works in two steps: a worker thread sums the size of Static.cacheDirectoryRss and posts it
     * as a Long, then the handler shows it in megabytes and starts ClearCacheAsync to delete the
     * directory.
     */
    private void ClearCache() {
    	final TextView cachesize = (TextView) findViewById(R.id.cachesize);
		cachesize.setText("Counting cache size");
		// Shows the counted size, then starts clearing
		final Handler handler = new Handler() {
			// The Handler is created on the UI thread inside a click listener, so it uses that
			// thread's looper and may update the TextView here.
			@Override
			public void handleMessage(Message message) {
				Long size = (Long) message.obj;
				cachesize.setText(Files.Round(Files.BytesToMb(size), 2, 4) + " MB");
				ClearCacheAsync(cachesize);
			}
		}; 
		new Thread() {
			public void run() {
				long size=0;
				try {
					// Any exception while sizing is swallowed, leaving size at 0, so the label
					// shows zero and clearing still starts.
					size+=Files.DirectorySize(Static.cacheDirectoryRss);
				} catch (Exception e) {}
				Message message = handler.obtainMessage(0, Long.valueOf(size));
				handler.sendMessage(message);
			}
		}.start();
    }
    
    /**
     * Shows a status text instead of a dialog, deletes the RSS cache on a worker thread, and when
     * the thread's empty message arrives restarts from ActivityMain if Activities.Finish.All
     * returns true.
     */
    public void ClearCacheAsync(final TextView cachesize) {
    	cachesize.setText("Clearing cache");
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if(Activities.Finish.All()) {
		        	Intent intent = new Intent(mContext, ActivityMain.class);
		            activity.startActivity(intent);
		        }
			}
		}; 
		new Thread() {
			public void run() {
				try {
					// Deletion errors are ignored; the message is sent either way, so the restart
					// step always follows.
					Files.DeleteDirectory(Static.cacheDirectoryRss);
				} catch (Exception e) {}
				Message message = handler.obtainMessage();
				handler.sendMessage(message);
			}
		}.start();
    }
    
    public void ClearCacheAsyncRSS(final String cacheDir) {
    	// Works like ClearCacheAsync but for any directory passed in and behind a non-cancelable
    	// progress dialog; its callers are UI-thread listeners, so the Handler built here runs
    	// handleMessage on the UI thread.
    	createCancelProgressDialog(activity, "Loading", "Loading Data. Please wait....", "Cancel");
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				DismissDialog();
				if(Activities.Finish.All()) {
		        	Intent intent = new Intent(mContext, ActivityMain.class);
		            activity.startActivity(intent);
		        }
			}
		}; 
		new Thread() {
			public void run() {
				try {
					Files.DeleteDirectory(cacheDir);
				} catch (Exception e) {}
				// The message is sent even after a failed delete, so the dialog is always
				// dismissed and the restart always attempted.
				Message message = handler.obtainMessage();
				handler.sendMessage(message);
			}
		}.start();
    }

    /**
     * Each view is looked up only while its field is null, so repeat calls reuse the same views;
     * click listeners are attached on every call.
     */
    private void SetupControls() {
    	if(screen_title_settings==null){
	    	screen_title_settings = (TextView) findViewById(R.id.screen_title_settings);
	    }
	    if(linear_menu_settings==null){
	    	linear_menu_settings = (LinearLayout) findViewById(R.id.linear_menu_settings);
	    }
	    if(linear_backcat_settings==null){
	    	linear_backcat_settings = (LinearLayout) findViewById(R.id.linear_backcat_settings);
	    }
	    // The header back view closes this screen through Activities.Finish.ActivitySettings,
	    // whereas the system back key only calls finish.
	    linear_backcat_settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activities.Finish.ActivitySettings();
			}
		});
	    linear_menu_settings.setVisibility(View.GONE);
	    if(SMSNotification==null){
	    	SMSNotification = (CheckBox) findViewById(R.id.SMSNotification);
	    }
	    if(SetHindi==null){
	    	SetHindi = (CheckBox) findViewById(R.id.SetHindi);
	    }
	    if(SetRandom==null){
	    	SetRandom = (CheckBox) findViewById(R.id.SetRandom);
	    }
	    if(SetCategory==null){
	    	SetCategory = (CheckBox) findViewById(R.id.SetCategory);
	    }
	    if(SetRestricted==null){
	    	SetRestricted = (CheckBox) findViewById(R.id.SetRestricted);
	    }
	    if(SetPicSMS==null){
	    	SetPicSMS = (CheckBox) findViewById(R.id.SetPicSMS);
	    }
	    if(ratethis==null){
	    	ratethis = (LinearLayout) findViewById(R.id.ratethis);
	    }
	    ratethis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The store page is built from this app's package name; FLAG_ACTIVITY_NO_HISTORY
				// keeps the store activity out of the back stack once the user leaves it.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);
			}
		});
	    if(clearcache==null){
	    	clearcache = (LinearLayout) findViewById(R.id.clearcache);
	    }
	    clearcache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClearCache();
			}
		}); 
	    if(viewdownloads==null){
	    	viewdownloads = (LinearLayout) findViewById(R.id.viewdownloads);
	    }
	    viewdownloads.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_GET_CONTENT);

				Uri imgUri = Uri.fromFile(Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DOWNLOADS));
				intent.setDataAndType(imgUri, "file/*");
				startActivity(intent);
			}
		});
	    if(moreapplications==null){
	    	moreapplications = (LinearLayout) findViewById(R.id.moreapplications);
	    }
	    moreapplications.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=JokesPortal.example"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);
			}
		});
	    if(contactus==null){
	    	contactus = (LinearLayout) findViewById(R.id.contactus);
	    }
	    contactus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				// The recipient goes in as a one-element String array, since EXTRA_EMAIL expects
				// an array; the chooser lets the user pick the mail app.
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "android@jokes-portal.example" });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "JokesPortal Jokes Android App Feedback.");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(emailIntent, "Send Feedback Email"));
			}
		});
	    if(visitus==null){
	    	visitus = (LinearLayout) findViewById(R.id.visitus);
	    }
	    visitus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.jokes-portal.example"));
				startActivity(i);
			}
		});
    }
    
    // Only the message is shown; title and button text are not used
    private void createCancelProgressDialog(Context context, String title, String message, String btnMessage){
    	// Each call replaces progDailog with a new non-cancelable dialog, so DismissDialog reaches
    	// only the latest one; an exception while showing is swallowed.
    	try {
    		progDailog = new ProgressDialog(context);
    		progDailog.setMessage(message);
            progDailog.setCancelable(false);
            progDailog.show();
		} catch (Exception e) {}
	}
    
    private void DismissDialog(){
    	try {
			// If no dialog was ever created, progDailog is null and isShowing throws, which the
			// catch absorbs, so dismissing does nothing.
			if(progDailog.isShowing()){
				progDailog.dismiss();
			}
		} catch (Exception e) {}
	}
    
    /**
     * Takes a View and does nothing, so a layout click bound to it has no effect.
     */
    public void Void(View view) {
    }
    
    @Override
    public void onBackPressed() {
    	// The back key closes only this screen, without going through Activities.
    	finish();
    }

}
