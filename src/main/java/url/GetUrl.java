/*
 * Turns a URL into cache keys: a decimal hash string, or the path of an .xml file in the cache
 * directory.
 */
package url;

import asist.Directory;

import cache.Cache;

 public class GetUrl {

		public static String Encode1(String url)
		{
	        // String.hashCode can be negative, so the returned text may begin with a minus sign.
	        int i = url.hashCode();
	        return String.valueOf(i);
	        
		}

		public static String RssCacheUrl(String url)
		{
		    return Directory.CacheDirectory() + "/" + Cache.Encode(url) + ".xml"; 	    
		}
}
