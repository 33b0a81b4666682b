/*
 * Keeps large drawables in a static map keyed by image URL through soft references, so a get after
 * a put can return null once memory pressure clears the entry. All instances share the map, which
 * Cache.clearCacheImageMapLarge replaces.
 */
package cache;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

//Loads the Image Large in memory and returns Drawable to display
public class CacheImageLarge {
	public static HashMap<String,SoftReference<Drawable>> imageMapLarge 
        =new HashMap<String,SoftReference<Drawable>>();
	public Drawable get(String imageUrl){
		SoftReference<Drawable> softRef=imageMapLarge.get(imageUrl);
                return softRef==null ? null : softRef.get();
	}
	public Drawable put(String imageUrl,Drawable imageDrawable){
		imageMapLarge.put(imageUrl,new SoftReference<Drawable>(imageDrawable));
		return imageDrawable;
	}
	/**
	 * Returns the drawable if it is still reachable, or null when it is missing or collected, and
	 * clears the removed reference.
	 */
	public Object remove(String imageUrl){
		SoftReference<Drawable> ref=imageMapLarge.remove(imageUrl);
                if (ref==null) return null;
                    Object value = ref.get();
                    ref.clear();
                    return value;
    }
}
