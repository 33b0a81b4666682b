/*
 * Keeps bitmaps in a static map keyed by image URL, holding each one through a SoftReference so
 * the garbage collector may reclaim it under memory pressure.
 */
package cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class CacheImageBitmap {
	public static HashMap<String,SoftReference<Bitmap>> imageMap 
           =new HashMap<String,SoftReference<Bitmap>>();
	public Bitmap get(String imageUrl){
		SoftReference<Bitmap> softRef= imageMap.get(imageUrl);
	        return softRef==null ? null : softRef.get();
	}
	public Bitmap put(String imageUrl,Bitmap imageBitmap){
		imageMap.put(imageUrl,new SoftReference<Bitmap>(imageBitmap));
		return imageBitmap;
	}
	/**
	 * Removes the entry and returns the bitmap if it was still reachable, or null when it was
	 * absent or already collected; the reference is then cleared.
	 */
	public Object remove(String imageUrl){
            SoftReference<Bitmap> ref=imageMap.remove(imageUrl);
            if (ref==null) return null;
            Object value = ref.get();
            ref.clear();
            return value;
	}
}
