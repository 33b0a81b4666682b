/*
 * Builds the feed addresses the app loads and keeps the active ones in mutable static fields that
 * other code reads directly. SetRSS picks the SMS, jokes and visuals feeds and their category
 * lists from stored settings. SetHindiRSS, SetRandomRSS and SetRestrictedRSS recompute the feeds
 * from the Static flags whenever one flag changes. The static helpers rewrite query strings:
 * urlSettings removes any existing screen and app parameters and appends the current Static.W,
 * Static.H and Static.Thumb values. Because all of this state is static, every instance and caller
 * shares the last selection made.
 */
package asist;

import android.content.Context;
import android.util.Log;

import cinema.santabanta.com.RSSNode;

import sqllite.SettingsTable;

public class RSSPaths {
	
	/**
	 * The base feed addresses below are handed out unchanged through urlSettings1 by the static
	 * getters further down, so no screen parameters are added to them.
	 */
	private static String MainRSS="http://www.feedsite.example/rss/m/a/?a=a";	

	private static String WallCatRSS="http://www.feedsite.example/rss/m/a/default.asp?ctype=wallcategory";
	
	private static String WebWallpapers="http://www.feedsite.example/rss/m/a/w.asp?ctype=wfeatured&cat=0";
	private static String MobileWallpapers="http://www.feedsite.example/rss/m/a/w.asp?ctype=mfeatured&cat=0";
	
	public static String Categories1="http://www.feedsite.example/rss/m/a/w.asp?ctype=wallparent&cat=0";
	
	private static String HomeFeature="http://www.feedsite.example/rss/m/a/w.asp?order=rand&cat=0";
	
	private static String Subscribe="http://www.feedsite.example/rss/m/a/s.asp";
	
	public static String DefaultWebUrl="http://www.feedsite.example/rss/m/a/w2.asp?ctype=wfeatured";
	public static String DefaultCategoriesUrl="http://www.feedsite.example/rss/m/a/w2.asp?ctype=wallparent&cat=0";
	
	private static String DefaultSearchUrl="http://www.feedsite.example/rss/m/a/w2.asp?ctype=search&cat=0&q=";
	
	/**
	 * The cache paths are joined from Directory.CacheDirectory() once, when this class is first
	 * initialised, and later changes to that directory do not update them.
	 */
	public static String cacheSmsName="sms.xml", cacheJokesName="jokes.xml", cacheVisualsName="visuals.xml", 
			cacheSmsPath=Directory.CacheDirectory()+"/"+cacheSmsName, cacheJokesPath=Directory.CacheDirectory()+"/"+cacheJokesName,
			cacheVisualsPath=Directory.CacheDirectory()+"/"+cacheVisualsName;
			
		private static String app="quotes";

		public static String smsOrder="&order=random";
		/**
		 * jokesOrder takes the value smsOrder holds at class initialisation, and later reassigning
		 * smsOrder does not change it.
		 */
		public static String jokesOrder=smsOrder;

		public static String getAdImage="http://media.feedsite.example/ads/wallpaper-android-app-640-100.jpg";
		public static String getAdLink="https://play.google.com/store/apps/details?id=com.example.wallpapers";
		
		
		public static String getDefaultCategories="http://www.feedsite.example/rss/m/a/jokescat_restricted1.asp";
		public static String getDefaultVideos="http://www.feedsite.example/rss/m/a/cinema3.asp?ctype=video";
		public static String getVideosDefaultCategories="http://www.feedsite.example/rss/m/a/cinema3.asp?ctype=cat&parent=video";
		
		
		
		public static String getDefaultCategoriesSMSStart="http://www.feedsite.example/rss/m/a/cinema3.asp?ctype=cat&parent=cinema&subcat=english";
		public static String getDefaultCategoriesJokesStart="http://www.feedsite.example/rss/m/a/j4.asp?ctype=cat&parent=0";
		public static String getDefaultCategoriesVisualsStart="http://www.feedsite.example/rss/m/a/cinema3.asp?ctype=cat&parent=gallery";
		
		public static String getDefaultCategoriesSMSRestricted="http://www.feedsite.example/rss/m/a/j4.asp?ctype=cat&parent=Restricted";
		public static String getDefaultCategoriesJokesRestricted="http://www.feedsite.example/rss/m/a/j4.asp?ctype=cat&parent=2";
		public static String getDefaultCategoriesVisualsRestricted="http://www.feedsite.example/rss/m/a/j4.asp?ctype=cat&parent=3";
		
		public static String getDefaultCategoriesSMS="http://www.feedsite.example/rss/m/a/j4.asp?ctype=cat&parent=Clean";
		public static String getDefaultCategoriesJokes="http://www.feedsite.example/rss/m/a/j4.asp?ctype=cat&parent=0";
		public static String getDefaultCategoriesVisuals="http://www.feedsite.example/rss/m/a/j4.asp?ctype=cat&parent=1";
		
		public static String getDefaultCategoriesSMSHindiRestricted="http://www.feedsite.example/rss/m/a/j4.asp?ctype=cat&parent=Hindi%20Restricted";
		public static String getDefaultCategoriesJokesHindiRestricted="http://www.feedsite.example/rss/m/a/j4.asp?ctype=cat&parent=5";
		public static String getDefaultCategoriesVisualsHindiRestricted="http://www.feedsite.example/rss/m/a/j4.asp?ctype=cat&parent=3";
		
		public static String getDefaultCategoriesSMSHindi="http://www.feedsite.example/rss/m/a/j4.asp?ctype=cat&parent=Hindi";
		public static String getDefaultCategoriesJokesHindi="http://www.feedsite.example/rss/m/a/j4.asp?ctype=cat&parent=4";
		public static String getDefaultCategoriesVisualsHindi="http://www.feedsite.example/rss/m/a/j4.asp?ctype=cat&parent=1";
		
		
		
		/**
		 * The active category lists start at the "Start" values; only SetRSS reassigns them.
		 */
		public static String getSMSDefaultCategories=getDefaultCategoriesSMSStart;
		public static String getJokesDefaultCategories=getDefaultCategoriesJokesStart;
		public static String getVisualsDefaultCategories=getDefaultCategoriesVisualsStart;
		
		
		public static String getSMSDefaultStart="http://www.feedsite.example/rss/m/a/cinema3.asp?catname=news";
		public static String getJokesDefaultStart="http://www.feedsite.example/rss/m/a/cinema3.asp?ctype=slideshow";
		public static String getVisualsDefaultStart="http://www.feedsite.example/rss/m/a/cinema3.asp?ctype=gallery";
		
		public static String getSMSDefaultStartHindi="http://www.feedsite.example/rss/m/a/j4.asp?ctype=sms&parent=Hindi";
		public static String getJokesDefaultStartHindi="http://www.feedsite.example/rss/m/a/j4.asp?ctype=hindijokes&parent=4";
		public static String getVisualsDefaultStartHindi="http://www.feedsite.example/rss/m/a/j4.asp?ctype=hindivisuals";
		
		public static String getSMSDefaultStartRestricted="http://www.feedsite.example/rss/m/a/j4.asp?ctype=sms&parent=Restricted";
		public static String getJokesDefaultStartRestricted="http://www.feedsite.example/rss/m/a/j4.asp?ctype=jokes&parent=2";
		public static String getVisualsDefaultStartRestricted="http://www.feedsite.example/rss/m/a/j4.asp?ctype=jokes&parent=3";
		
		public static String getSMSDefaultStartHindiRestricted="http://www.feedsite.example/rss/m/a/j4.asp?ctype=sms&parent=Hindi%20Restricted";
		public static String getJokesDefaultStartHindiRestricted="http://www.feedsite.example/rss/m/a/j4.asp?ctype=hindijokes&parent=5";
		public static String getVisualsDefaultStartHindiRestricted="http://www.feedsite.example/rss/m/a/j4.asp?ctype=jokes&parent=3";
		
		/**
		 * The active feeds start at the "Start" values and are reassigned by SetRSS and by the
		 * three Set*RSS methods.
		 */
		public static String getSMSDefault=getSMSDefaultStart;
		public static String getJokesDefault=getJokesDefaultStart;
		public static String getVisualsDefault=getVisualsDefaultStart;
		
		
		/**
		 * These fields copy the string getSMSDefault and the others hold at class initialisation.
		 * Reassigning getSMSDefault later does not update them, and only setSMSNotification is
		 * reassigned below.
		 */
		public static String setSMSNotification=getSMSDefault;
		public static String setSMS=getSMSDefault;
		public static String setJokes=getJokesDefault;
		public static String setVisuals=getVisualsDefault;
		
		
		
	private Context mContext;
	
	private SettingsTable settingsTable;
	
	
/**
 * The constructor only creates the SettingsTable; the table is opened and closed inside SetRSS on
 * each call.
 */
public RSSPaths(Context context){
	
	settingsTable=new SettingsTable(context);
	
	}

/**
 * Reads SetRandom, SetRestricted and SetHindi from the settings table and uses their combination
 * to choose the active feeds and category lists. For example, SetRandom True, SetRestricted False
 * and SetHindi True give getSMSDefault = getSMSDefaultStartHindi + "&order=random".
 */
public void SetRSS(){
		
		String Order="";
		
		
		
		settingsTable.open();
		// The random-order suffix goes only on the SMS and jokes feeds; the visuals feeds never
		// get it.
		if(settingsTable.selectValue_("SetRandom").equals(RSSNode.True))Order=smsOrder;
		
		// Each branch below reads the settings again and compares them with RSSNode.True or
		// RSSNode.False, so a value matching neither falls through to the last else.
		if(settingsTable.selectValue_("SetRestricted").equals(RSSNode.True) && settingsTable.selectValue_("SetHindi").equals(RSSNode.False)){
			//Restricted
			getSMSDefault=getSMSDefaultStartRestricted+Order;
			getJokesDefault=getJokesDefaultStartRestricted+Order;
			getVisualsDefault=getVisualsDefaultStartRestricted;
			
			//Restricted Categories
			getSMSDefaultCategories=getDefaultCategoriesSMSRestricted;
			getJokesDefaultCategories=getDefaultCategoriesJokesRestricted;
			getVisualsDefaultCategories=getDefaultCategoriesVisualsRestricted;	
			}
		
			else if(settingsTable.selectValue_("SetRestricted").equals(RSSNode.True) && settingsTable.selectValue_("SetHindi").equals(RSSNode.True)){
				//Hindi Restricted
				getSMSDefault=getSMSDefaultStartHindiRestricted+Order;
				getJokesDefault=getJokesDefaultStartHindiRestricted+Order;
				getVisualsDefault=getVisualsDefaultStartHindiRestricted;
				
				//Hindi Restricted Categories
				getSMSDefaultCategories=getDefaultCategoriesSMSHindiRestricted;
				getJokesDefaultCategories=getDefaultCategoriesJokesHindiRestricted;
				getVisualsDefaultCategories=getDefaultCategoriesVisualsHindiRestricted;
				}
			
			else if(settingsTable.selectValue_("SetRestricted").equals(RSSNode.False) && settingsTable.selectValue_("SetHindi").equals(RSSNode.False)){
			//Default
			getSMSDefault=getSMSDefaultStart+Order;
			getJokesDefault=getJokesDefaultStart+Order;
			getVisualsDefault=getVisualsDefaultStart;
			
			//Categories
			getSMSDefaultCategories=getDefaultCategoriesSMSStart;
			getJokesDefaultCategories=getDefaultCategoriesJokesStart;
			getVisualsDefaultCategories=getDefaultCategoriesVisualsStart;	
			}
			
			else if(settingsTable.selectValue_("SetRestricted").equals(RSSNode.False) && settingsTable.selectValue_("SetHindi").equals(RSSNode.True)){
			//Hindi
			getSMSDefault=getSMSDefaultStartHindi+Order;
			getJokesDefault=getJokesDefaultStartHindi+Order;
			getVisualsDefault=getVisualsDefaultStartHindi;
			
			//Categories
			getSMSDefaultCategories=getDefaultCategoriesSMSHindi;
			getJokesDefaultCategories=getDefaultCategoriesJokesHindi;
			getVisualsDefaultCategories=getDefaultCategoriesVisualsHindi;
			
			Log.i("SetRSS***********", getSMSDefault);
			}
			
			else {
				// This fallback runs when the stored values fit none of the four pairs. It resets
				// only the feeds and leaves the category lists as they were.
				getSMSDefault=getSMSDefaultStart+Order;
				getJokesDefault=getJokesDefaultStart+Order;
				getVisualsDefault=getVisualsDefaultStart;
				}
		
		// Closes the table opened at the top, so each SetRSS call holds it open only while the
		// settings are read.
		settingsTable.close();
	}
	
	/**
	 * Stores the Hindi flag, then rebuilds the three feeds from the Hindi and Random flags only.
	 * Static.SetRestricted is not consulted here, and the category lists are left unchanged.
	 */
	public void SetHindiRSS(boolean value){
		
		Static.SetHindi=value;
		
		if(Static.SetHindi){
			if(Static.SetRandom){
				getSMSDefault=getSMSDefaultStartHindi+smsOrder;
				getJokesDefault=getJokesDefaultStartHindi+smsOrder;
				getVisualsDefault=getVisualsDefaultStartHindi;
				}else{
				getSMSDefault=getSMSDefaultStartHindi;
				getJokesDefault=getJokesDefaultStartHindi;
				getVisualsDefault=getVisualsDefaultStartHindi;
				}
			
			// The notification feed is set without the random suffix, whatever the Random flag
			// holds.
			setSMSNotification=getSMSDefaultStartHindi;
			
			}else{
				if(Static.SetRandom){
					getSMSDefault=getSMSDefaultStart+smsOrder;
					getJokesDefault=getJokesDefaultStart+smsOrder;
					getVisualsDefault=getVisualsDefaultStart;
					}else{
					getSMSDefault=getSMSDefaultStart;
					getJokesDefault=getJokesDefaultStart;
					getVisualsDefault=getVisualsDefaultStart;
					}
				
				setSMSNotification=getSMSDefaultStart;
				}
		
		
	}
	
	
	/**
	 * Stores the Random flag and rebuilds the feeds from the Random and Hindi flags only. When the
	 * flag is true, "&order=random" is appended to the SMS and jokes feeds; the restricted choice
	 * and the category lists are not touched.
	 */
	public void SetRandomRSS(boolean value){
		
		Static.SetRandom=value;
		
		if(Static.SetRandom){
			
			if(Static.SetHindi){
				getSMSDefault=getSMSDefaultStartHindi+smsOrder;
				getJokesDefault=getJokesDefaultStartHindi+smsOrder;
				getVisualsDefault=getVisualsDefaultStartHindi;
				}else{
				getSMSDefault=getSMSDefaultStart+smsOrder;
				getJokesDefault=getJokesDefaultStart+smsOrder;
				getVisualsDefault=getVisualsDefaultStart;
				
				}
			
			}else{
				
				if(Static.SetHindi){
					getSMSDefault=getSMSDefaultStartHindi;
					getJokesDefault=getJokesDefaultStartHindi;
					getVisualsDefault=getVisualsDefaultStartHindi;
					}else{
					getSMSDefault=getSMSDefaultStart;
					getJokesDefault=getJokesDefaultStart;
					getVisualsDefault=getVisualsDefaultStart;
					}
				
				}
	}
	
	public void SetRestrictedRSS(boolean value){
		
		// Order is read from Static.SetRandom before the Restricted flag is written, so the
		// current random choice carries over into the new feeds.
		String Order="";
		if(Static.SetRandom)Order=smsOrder;
		
		Static.SetRestricted=value;
		
		if(Static.SetRestricted){
			if(Static.SetHindi){
				getSMSDefault=getSMSDefaultStartHindiRestricted+Order;
				getJokesDefault=getJokesDefaultStartHindiRestricted+Order;
				getVisualsDefault=getVisualsDefaultStartHindiRestricted;
				}else{
				getSMSDefault=getSMSDefaultStartRestricted+Order;
				getJokesDefault=getJokesDefaultStartRestricted+Order;
				getVisualsDefault=getVisualsDefaultStartRestricted;
				}
				// When restricted, the notification feed is getSMSDefaultStartRestricted in both
				// the Hindi and the non-Hindi case.
				setSMSNotification=getSMSDefaultStartRestricted;
			}else{
				
				if(Static.SetHindi){
					getSMSDefault=getSMSDefaultStartHindi+Order;
					getJokesDefault=getJokesDefaultStartHindi+Order;
					getVisualsDefault=getVisualsDefaultStartHindi;
					}else{
					getSMSDefault=getSMSDefaultStart+Order;
					getJokesDefault=getJokesDefaultStart+Order;
					getVisualsDefault=getVisualsDefaultStart;
					}setSMSNotification=Static.SetHindi?getSMSDefaultStartHindi:getSMSDefaultStart;
				}
	}
		
	/**
	 * These getters pass their base address through urlSettings1, which returns it unchanged.
	 */
	public static String getHomeFeature(){
		return urlSettings1(HomeFeature);
		}

	
	public static String getMainRSS(){
		return urlSettings1(MainRSS);
		}
	
	public static String getWallCatRSS(){		
		return urlSettings1(WallCatRSS);
		}
	

	public static String getWebWallpapers(){		
		return urlSettings1(WebWallpapers);
		}
	public static String getMobileWallpapers(){		
		
		return urlSettings1(MobileWallpapers);
		}
	
	public static String getCategories(){
		return "";
		}
	
	public static String getSubscribe(){
		return Subscribe;
		}
		
	/**
	 * Spaces are encoded as %20 first, then newlines become plain spaces and the ends are trimmed.
	 * The result goes through urlSettings, so "red car" becomes
	 * "...&q=red%20car&w=..&h=..&thumb=..&f=1&v=3&app=quotes".
	 */
	public static String getSearch(String search){
		return urlSettings(DefaultSearchUrl+search.replace(" ", "%20").replace("\n", " ").trim());
		}
	
	/**
	 * Decodes %26 back to "&" before encoding spaces. For example, "a b%26c" becomes "a%20b&c".
	 */
	public static String url(Object value){
		String value_=value.toString();
		value_=value_.replaceAll("%26", "&");
		value_=value_.toString().replaceAll(" ", "%20");
		
		return value_.toString();
		
		}
	
	/**
	 * Removes either thumb flag and appends the new one, so the flag is never repeated. For
	 * example, "x?a=1&thumb=0" with value 1 becomes "x?a=1&thumb=1".
	 */
	public String changeThumbUrl(String urlStr, int value){
		String AddressStr=urlStr.replaceAll("&thumb=0", "").replaceAll("&thumb=1", "")+"&thumb="+new Integer(value).toString();
		return AddressStr;
		}
	
	/**
	 * Toggles the thumb flag: 1 gives 0, and any other value, including 0, gives 1.
	 */
	public int thumb(int value){
		return value==1?0:1;
	}
	
		
    /**
     * Returns the address unchanged; the getters above depend on this to hand out their base
     * addresses without extra parameters.
     */
    public static String urlSettings1(String Address){
    	
    	return Address;
    	
    	}

  // Rebuilds the URL without the query parameters containing removeKey
  public static String GetNewQueryString(String Url,String removeKey)
  {
    String output = "";
    // The split assumes a "?". If none is present, indexOf gives -1 and substring throws, which
    // the urlSettings callers catch.
    int sp = Url.indexOf("?",0);
    String main_url = Url.substring(0,sp);
    String queryString = Url.substring(sp+1,Url.length());
    String[] QueryStrings = queryString.split("&");
    for(int i=0;i!=QueryStrings.length;i++)
    {
      // A parameter is dropped when removeKey appears anywhere inside it, not only at its start.
      // For example, removing "w=" from "p?ctype=x&w=100&h=200" gives "p?ctype=x&h=200".
      if(QueryStrings[i].indexOf(removeKey,0) == -1)
      {
        // Only the parameter at index 0 is written without a leading "&"; each later kept
        // parameter is joined with one.
        if(i == 0) output += QueryStrings[i];
        else output += "&" + QueryStrings[i];
      }
    }
    return main_url + "?" + output;
  }

/**
 * Strips the w, h, thumb, f, v and app parameters and then re-appends them from Static, so calling
 * it again on its own output never duplicates them.
 */
public static String urlSettings(String Address){
		
		try{
			
			String wf = Static.Setting_FamilyFilter ? "1" : "1";
			Address=GetNewQueryString(Address,"w=");
			Address=GetNewQueryString(Address,"h=");
			Address=GetNewQueryString(Address,"thumb=");
			Address=GetNewQueryString(Address,"f=");
			Address=GetNewQueryString(Address,"v=");
			Address=GetNewQueryString(Address,"app=");
			// For example, with Static.W=720, Static.H=1280 and Static.Thumb=1,
			// "...?ctype=search&cat=0&q=x" becomes
			// "...&q=x&w=720&h=1280&thumb=1&f=1&v=3&app=quotes".
			Address=Address+"&w="+Static.W+"&h="+Static.H+"&thumb="+Static.Thumb+"&f="+wf+"&v=3&app="+app;
		
		}catch(Exception io){}
		// If any step throws, the exception is swallowed and the address is returned as it stood
		// after the last step that succeeded; when the first step fails, that is the input.
		return Address;
		
	}
	
/**
 * Works like the one-argument version, except that it neither strips nor appends the v parameter
 * and always sets f to 1.
 */
public static String urlSettings(String Address,String wallpaperCategory){
		
	try{
	
		String wf = "1";
		Address=GetNewQueryString(Address,"w=");
		Address=GetNewQueryString(Address,"h=");
		Address=GetNewQueryString(Address,"thumb=");
		Address=GetNewQueryString(Address,"f=");
		Address=GetNewQueryString(Address,"app=");
		Address=Address+"&w="+Static.W+"&h="+Static.H+"&thumb="+Static.Thumb+"&f="+wf+"&app="+app;
	
	}catch(Exception io){}
	return Address;
	
}

/**
 * Encodes only spaces as %20 and leaves every other character as it was.
 */
public static String CleanUrl(String Address){
	
	try{
		Address=Address.replaceAll(" ", "%20");
	
	
	}catch(Exception io){}
	return Address;
	
	}
}
