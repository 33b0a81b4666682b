/*
 * Routes image lookups and stores to one of five in-memory caches chosen by a name string, and
 * resets the image and RSS maps. Callers pass one of the name constants below. get, put, getBitmap
 * and putBitmap compare it with equals and delegate to the matching static cache instance, which
 * keeps its entries in a static map of soft references. Every public method catches exceptions and
 * reports failure through its return value: null for lookups and false for the clear methods. A
 * few helpers hash URLs into keys, read log.txt under Static.rootDirectory and empty a directory.
 */
package cache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import asist.Static;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Hashtable;

public class Cache {

public static boolean Enable = true;

/**
 * Selector strings passed as cacheName. get and put match the four Drawable names, while getBitmap
 * and putBitmap match only ImageBitmapName. Any other value, such as ImageNone or NoCache, makes
 * put return its input without storing it.
 */
public static String ImageSmallName = "ImageSmall";
public static String ImageLargeName = "ImageLarge";
public static String ImageWidgetName = "ImageWidget";
public static String ImageWidgetRoughName = "ImageRoughWidget";
public static String ImageBitmapName = "ImageBitmap";
public static String ImageNone = "ImageNone";
public static String NoCache = "NoCache";
/**
 * Single instances used for dispatch; each class keeps its entries in a static map, so these and
 * any other instance of the same class share the same data.
 */
public static CacheImageSmall ImageSmall = new CacheImageSmall();
public static CacheImageLarge ImageLarge = new CacheImageLarge();
public static CacheImageWidget ImageWidget = new CacheImageWidget();
public static CacheImageWidgetRough ImageWidgetRough = new CacheImageWidgetRough();
public static CacheImageBitmap ImageBitmap = new CacheImageBitmap();

/**
 * Returns the decimal form of url.hashCode() as a key, so the key can start with a minus sign, and
 * two different URLs share a key when their hashes collide; a null url throws
 * NullPointerException.
 */
public static String Encode(String url){
    String s= String.valueOf(url.hashCode());
    createFile(s+" : " +url);
        Log.e("Cache.Encode", s+" : " +url);
    return s;
}

public static void createFile(String sBody){
}


/**
 * Scans log.txt line by line and returns true on the first line exactly equal to txt; a missing or
 * unreadable file gives false.
 */
private static boolean checkUrl(String txt)
{
boolean chk=false;	
File file = new File(Static.rootDirectory+"/"+"log.txt");
StringBuilder  text = new StringBuilder();
String      line;
	    try 
	    {
	      BufferedReader     br = new BufferedReader(new FileReader(file));
	      while ((line = br.readLine()) != null) 
	      {
	    	  if(line.equals(txt))
	    	  {
	    		  chk=true;
	    		  break;
	    	  }
	      }
	    }
	    catch (IOException e)
	    {}
	return chk;
}


/**
 * Makes a single read into a 512-char buffer, so at most the first 512 characters come back. On an
 * empty file read returns -1, the loop is skipped and the result is empty. Any exception is
 * printed and the text gathered so far is returned.
 */
public static String readFile(){
    char[] buf = new char[512];
    String contents = "";
    try {
         FileReader rdr = new FileReader(Static.rootDirectory+"/"+"log.txt");
         int s=rdr.read(buf);
         for (int k = 0; k < s; k++){
             contents = contents + buf[k];
                Log.e("Cache.readFile", buf[k]+"");
         }
        rdr.close();
    } 
    catch(Exception e) {
        e.printStackTrace();
    }
    return contents;
}


/**
 * Deletes each direct child of directoryPath through Delete.Files but keeps the directory itself;
 * a child that is a non-empty directory stays, because File.delete fails on it. Returns true also
 * when the path does not exist. A path naming a plain file makes listFiles return null, the length
 * check throws and the result is false.
 */
public static boolean Delete(String directoryPath){
        boolean rtn = false;
    	try{
            File directoryName = new File(directoryPath);
            
            if (directoryName.exists()){
                File[] files = directoryName.listFiles();
                if(files.length != 0){
                    for (File file:files){
                        Delete.Files(directoryPath + "/" + file.getName());
                    }
                }
            }
            rtn = true;
        }
    	catch (Exception e){
        }
    return rtn;
}

/**
 * A null cacheName throws inside the try and yields null, as does a name with no matching branch,
 * including ImageBitmapName. A hit can also be null once the soft reference has been cleared.
 */
public static Drawable get(String cacheName, String imageUrl) {
	Drawable rtn = null;
	try {
		if (cacheName.equals(ImageSmallName)){
                    rtn = ImageSmall.get(imageUrl);
		}
		else if (cacheName.equals(ImageLargeName)){
                    rtn = ImageLarge.get(imageUrl); 
		}
		else if (cacheName.equals(ImageWidgetName)){
                    rtn = ImageWidget.get(imageUrl); 
		}
		else if (cacheName.equals(ImageWidgetRoughName)){
                    rtn = ImageWidgetRough.get(imageUrl); 
		}
                else{
                    rtn=null;
                }
    }
    catch (Exception e){
    }
    return rtn;
}

public static Bitmap getBitmap(String cacheName, String imageUrl) {
	Bitmap rtn = null;
	try {
            if (cacheName.equals(ImageBitmapName)){
                    rtn = ImageBitmap.get(imageUrl);
                }
    }
    catch (Exception e){
    }
    return rtn;
}

/**
 * Only ImageBitmapName stores the bitmap; any other name hands it back unchanged, so the result is
 * the input bitmap either way unless an exception occurs.
 */
public static Bitmap putBitmap(String cacheName, String imageUrl, Bitmap imageBitmap){
    Bitmap rtn = null;
    try{
        if (cacheName.equals(ImageBitmapName)){
                rtn = ImageBitmap.put(imageUrl, imageBitmap);
        }
        else{
                rtn = imageBitmap;
        }
    }
    catch (Exception e){
    }
    return rtn;
}

/**
 * Returns the drawable that was passed in, storing it only for the four Drawable names, so a
 * caller can use the result whichever cache name it chose.
 */
public static Drawable put(String cacheName, String imageUrl, Drawable imageDrawable) {
	Drawable rtn = null;
	try{
            if (cacheName.equals(ImageSmallName)){
                    rtn = ImageSmall.put(imageUrl, imageDrawable);
            }
            else if (cacheName.equals(ImageLargeName)){
                    rtn = ImageLarge.put(imageUrl, imageDrawable);
            }
           else if (cacheName.equals(ImageWidgetName)){
                    rtn = ImageWidget.put(imageUrl, imageDrawable);
            }
            else if (cacheName.equals(ImageWidgetRoughName)){
                rtn = ImageWidgetRough.put(imageUrl, imageDrawable);
            }
            else
            {
                    rtn = imageDrawable;
            }
    }
    catch (Exception e){
    }
    return rtn;
}


/**
 * The clear methods swap in a new empty map instead of calling clear, and return true unless
 * creating the map throws.
 */
public static boolean clearCacheImageMapSmall() {
    boolean rtn = false;
	try {		
    	CacheImageSmall.imageMap = new HashMap<String, SoftReference<Drawable>>();
        rtn = true;
    } 
    catch (Exception e) {
    }
    return rtn;
}

public static boolean clearCacheImageMapLarge() {
    boolean rtn = false;
	try {		
    	CacheImageLarge.imageMapLarge = new HashMap<String, SoftReference<Drawable>>();
        rtn = true;
    } 
    catch (Exception e) {
    }
    return rtn;
}



public static boolean clearCacheRSSCategory() {
    boolean rtn = false;
	try {		
    	CacheRSSCategory.hashMap = new HashMap<String, SoftReference<Hashtable<Object,Object>>>();
        rtn = true;
    } 
    catch (Exception e){
    }
    return rtn;
}

public static boolean clearCacheRSSSmall() {
    boolean rtn = false;
	try {		
    	CacheRSSSmall.hashMap = new HashMap<String, SoftReference<Hashtable<Object,Object>>>();
        rtn = true;
    } 
    catch (Exception e){
    }
    return rtn;
}

public static boolean clearCacheRSSLarge() {
    boolean rtn = false;
	try {		
    	CacheRSSLarge.hashMap = new HashMap<String, SoftReference<Hashtable<Object,Object>>>();
        rtn = true;
    } 
    catch (Exception e){
    }
    return rtn;
}

public static boolean clearCacheRssSearch() {
    boolean rtn = false;
	try {		
    	CacheRssSearch.hashMap = new HashMap<String, SoftReference<Hashtable<Object,Object>>>();
        rtn = true;
    } 
    catch (Exception e){
    }
    return rtn;
}

/**
 * The && chain short-circuits, so a false from any step would skip the rest; each step shown
 * returns true, so all of them run. Only the small, large and four RSS maps are reset, while the
 * widget, rough widget and bitmap caches keep their entries.
 */
public static boolean clearCache() {
    boolean rtn = false;
    try {
    	if (clearCacheImageMapSmall() &&
            clearCacheImageMapSmall() &&
            clearCacheImageMapLarge() &&
            clearCacheRSSCategory() &&
            clearCacheRSSSmall() &&
            clearCacheRSSLarge() &&
            clearCacheRssSearch()){
                rtn = true;
        }
    } 
    catch (Exception e){
    }
    return rtn;
}

}
