/*
 * Gives a CallbackImgBit a bitmap for an image URL, first from a local cache and otherwise by
 * downloading on a worker thread. With an SD card present, the file at Static.getImgCacheUrl is
 * read and decoded. Without one, Cache.getBitmap is asked using cacheName. A cache hit calls back
 * at once on the calling thread. A download result, possibly null, comes through a Handler created
 * on the calling thread.
 */
package async;

import adapter.ImageDownloaderBig;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import asist.Logs;
import asist.SDCard;
import asist.Static;

import cache.Cache;
import cache.Encode;

import java.io.File;

public class AsyncImgLoaderBig{

	int counter =0;
	int timer =20;
	
	private Drawable draw = null;
	private Drawable drawRtn = null;
	private String path;
	
	private ImageDownloaderBig big = new ImageDownloaderBig();
	private Download download = new Download();
	
	public AsyncImgLoaderBig() {
		
	}
	

	
	public void loadBitmap(final String imageUrl, final String cacheName, final CallbackImgBit imageCallback) 
	{
		
	    if(SDCard.isSdPresent())
	    {
	    	String cacheurl = Static.getImgCacheUrl(imageUrl);
	    	File file = new File(cacheurl);
	    	// A cached file that exists but does not decode falls through to a download;
	    	// Cache.getBitmap is not tried when an SD card is present.
	    	if(file.exists())
	    	{
	    		byte[] b = Encode.ReadByte(cacheurl);
	    		Bitmap bit = BitmapFactory.decodeByteArray(b, 0, b.length);
	    		if(bit!=null)
	    		{
	    			imageCallback.imgLoaded(bit, imageUrl);
	    			Logs.Show("XXXXXXXXXXXXXXXXXXXXXXX","SDCard");
	    			return;
	    		}
	    	}
	    }
	    else
	    {
		   	Bitmap bitmapCache = Cache.getBitmap(cacheName, imageUrl);
		   	if (bitmapCache != null) { imageCallback.imgLoaded(bitmapCache, imageUrl);Logs.Show("XXXXXXXXXXXXXXXXXXXXXXX","bitmapCache"); return; }
	    }

	    
	    final Handler handler = new Handler()
	    {
	        @Override
	        public void handleMessage(Message message)
	        {
	    		Bitmap bit = (Bitmap) message.obj;			
    			Logs.Show("XXXXXXXXXXXXXXXXXXXXXXX","handler - "+ imageUrl);
    			imageCallback.imgLoaded(bit, imageUrl);	         
	        }
	    };
	    
	    Thread thread = new Thread()
	    {
	        @Override
	        public void run()
	        {
	        	// Stays null if downloadBitmap throws, and the callback still receives it.
	        	Bitmap bit = null;
	            	try
	            	{
	            		bit = big.downloadBitmap(imageUrl);
	        		}
	            	catch (Exception e)
	            	{
	            		// ignored; a null bitmap is passed on
	            	}
	        		
	      		Message message = handler.obtainMessage(0, bit);
		        handler.sendMessage(message);
	        }
	    };
	    thread.start();
		
	
	}

	

}
