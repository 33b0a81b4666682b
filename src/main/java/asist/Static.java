/*
 * Holds app-wide static settings: folder paths on the device and on external storage, thumbnail
 * grid sizes, type keys and feature flags. Each path is built by concatenation from the one before
 * it when the class loads, so changing sdcard or rootDirectory later does not change the paths
 * derived from them. W and H start at 0 and feed the wallpaper size helpers, so they must be set
 * from the screen size before those helpers give useful values.
 */
package asist;

import android.os.Environment;

import java.util.HashMap;
import java.util.List;

public class Static
{
	public static String data =
			  "/data/data/cinema.santabanta.com";

	
	public static String databases = data + "/databases";
	public static String webviewCache = data + "/cache/webviewCache";
	/**
	 * Read once at class load, so it reflects where external storage was at that moment.
	 */
	public static String sdcard = Environment.getExternalStorageDirectory().toString();
	public static String rootDownload = sdcard + "/download";
	public static String rootDirectory = sdcard + "/santabanta_bollywood";
	public static String cacheDirectory = rootDirectory + "/cache";
	public static String cacheDirectoryDownloads = rootDirectory + "/cache_downloads";
	public static String cacheDirectoryRss = rootDirectory + "/cacherss";
	public static String downloadDirectory = rootDirectory + "/downloads";
	public static String imageDirectory = rootDownload;
	public static String sdGallery = rootDirectory + "/gallery";
	public static String webDownloadDirectory = downloadDirectory + "/landscape";
	public static String mobileDownloadDirectory = downloadDirectory + "/portrait";
	public static String desktopDirectory = downloadDirectory + "/live";
	
	
	
	/**
	 * Builds the cache file path as cacheDirectory plus the decimal hash code of the URL, which
	 * can be negative, for example "/-12345"; a null URL throws NullPointerException.
	 */
	public static String getImgCacheUrl(final String imageUrl){
		String key; 
		// Two URLs with equal hash codes map to the same cache file.
		key = String.valueOf(imageUrl.hashCode());
		String s =  Static.cacheDirectory + "/" + key;
		return s;
	}
	
	/**
	 * W and H are the screen width and height in pixels; they are 0 until something assigns them.
	 */
	public static int Thumb = 1;
	public static int FamilyFilter = 0;
	public static int W = 0;
	public static int H = 0;

	
	/**
	 * Thumbnail widths and column counts for the two wallpaper kinds; both heights start at 0.
	 */
	public static class Thumbs
	{ 	
		
		public static int WidthWeb = 95;
		public static int HeightWeb = 0;
		public static int WidthMobile = 95;
		public static int HeightMobile = 0;
		public static int ColsWeb = 2;
		public static int ColsMobile = 2;	
	}
	
	public static String ListCategory = "&list=1";

	public static String Mobilepic  = "mobilepic";
	public static String Webpic     = "webpic"; 
	public static String MobileUrl  = "wap_wallpapers";
	public static String WebUrl     = "web_wallpapers";
	public static String mFeatured  = "mfeatured";
	public static String wFeatured  = "wfeatured";
	public static String Portrait   = "portrait";
	public static String Landscape  = "landscape";
	public static String CatUrl     = "cat_wallpapers";
	
	
	public static String Settings			= "Settings";
	public static String DownloadsAsc		= "First Saved";
	public static String DownloadsDesc		= "Last Saved";
	
	public static boolean handgesture 	= true;
	public static String TypeSms       	= "sms";
	public static String TypeJokes     	= "jokes";
	public static String TypeVisuals   	= "visuals";
	public static String TypeHome  		= "home";
	public static String TypeGallery    = "gallery";
	public static String TypeList       = "list";
	public static String Quotes     	= "Quotes";
	public static int AutoDownload      = 1;
	public static int Check				= 1;
	public static boolean SMSNotification  = true;
	public static boolean SMSNotificationEnabled  = true;
	public static boolean SMSNotificationChanged  = false;
	public static boolean SetHindi        = false;
	public static boolean SetRandom       = false;
	public static boolean SetCategory     = false;
	public static boolean SetRestricted   = false;
	public static boolean FavouriteOrderDesc = true;
	
	public static List<HashMap<Object,Object>> categoryList;
	
	public static int UpgradeCounter = 0;
	public static boolean UpgradeFirstCheck = true;
	
	public static boolean downloadSort      = false;
	public static boolean Subcategory       = false;
	public static boolean Setting_FamilyFilter        = false;
	public static boolean Setting_AutoDownload        = true;
	public static boolean SwipeImageShow        = true;
	
	/**
	 * Public and read back unchanged by getDownloadXMLPath, so it stays empty until assigned.
	 */
	public static String setDownloadXMLPath = "";
	
	public static String getDownloadXMLPath(){
        return setDownloadXMLPath;
	}
	
	// 4:3 width for the current screen height, rounded
	public static int wallpaperWidth(){
        // H=1001 gives 1334.67, rounded to 1335.
        return (int) (0.5F + ( Static.H*4/3F) );
	}
	
	/**
	 * Returns H as is, so that together with wallpaperWidth it gives a 4:3 size.
	 */
	public static int wallpaperHeight(){
		return H;
	}
	
	
	public static int wallpaperMargin(){
		// Same rounding as wallpaperWidth; with H=800 and W=480 this gives 1067 - 960 = 107.
		float z = (Static.H*4/3F);
		int w = (int) (0.5F + z);		
		
		
		// The margin is negative when twice W exceeds the 4:3 width: H=800 and W=600 gives 1067 -
		// 1200 = -133.
		return w-(Static.W*2);
	}
	
	
	
}
