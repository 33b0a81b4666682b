/*
 * Caches Hashtable values keyed by URL string in a static map through soft references, so a get
 * after a put may return null once memory runs low. All instances share the map, which
 * Cache.clearCacheRSSCategory replaces.
 */
package cache;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Hashtable;

public class CacheRSSCategory {
    public static HashMap<String,SoftReference<Hashtable<Object,Object>>> hashMap 
    = new HashMap<String,SoftReference<Hashtable<Object,Object>>>();
    public Hashtable<Object,Object> get(String url){
        SoftReference<Hashtable<Object,Object>> softRef=hashMap.get(url);
    	return softRef==null ? null : softRef.get();
    }
    public Hashtable<Object,Object> put(String url,Hashtable<Object,Object> hashtable){
        hashMap.put(url,new SoftReference<Hashtable<Object,Object>>(hashtable));
    	return hashtable;
    }
    /**
     * Returns the stored Hashtable if it is still reachable, or null when it is missing or
     * collected, and clears the removed reference.
     */
    public Object remove(String url){
        SoftReference<Hashtable<Object,Object>> ref = hashMap.remove(url);
        if (ref==null) return null;
	Object value = ref.get();
	ref.clear();
	return value;
    }
}
