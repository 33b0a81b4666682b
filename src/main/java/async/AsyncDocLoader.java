/*
 * Loads an XML Document for a URL and hands it to a CallbackDoc, taken either from a cached file
 * or parsed from the network. Without a network only the cache is tried. With useCache set, a
 * present cache file is tried first, and the network is used if reading it gives nothing. The
 * network path starts one parse thread, then polls every 50 ms until the shared doc field is set
 * or the limit is reached. Each Handler is created on the calling thread, so that thread needs a
 * Looper and callbacks run there. Because doc, docRtn and counter are instance fields, one loader
 * should run one load at a time.
 */
package async;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import asist.Network;

import cache.Files;

import org.w3c.dom.Document;

import parser.XML;

import url.GetUrl;

public class AsyncDocLoader
{
	/**
	 * False by default and in the one-argument constructor, so only the two-argument constructor
	 * turns on cache-first loading.
	 */
	private boolean useCache = false;

	private Context mContext;
	
	/**
	 * Leaves mContext null, which is then passed to Network.isAvailable and XML.Parser.
	 */
	public AsyncDocLoader(){}
	
	public AsyncDocLoader(Context context){
		mContext = context;
		useCache = false;
	}
	
	public AsyncDocLoader(Context context, boolean useCache)
	{
		mContext = context;
		this.useCache = useCache;
	}
	
	/**
	 * counter counts the 50 ms polls of the current network load; timer is the default limit in
	 * seconds when a load passes t=0.
	 */
	int counter =0;
	int timer =15;
	
	/**
	 * doc is set by parseInBackground's handler; docRtn holds the value passed to the callback
	 * when polling ends.
	 */
	private Document doc = null;
	private Document docRtn = null;
	
	/**
	 * Parses on a worker thread and stores the result in doc via the handler, which runs on the
	 * thread that called parseInBackground.
	 */
	public void parseInBackground(final String docUrl)
	{
		 
	    final Handler handler = new Handler()
	    {
	        @Override
	        public void handleMessage(Message message)
	        {
		    	 Document doc = (Document) message.obj;
		    	 
		    	 if (doc==null) {
		    		 AsyncDocLoader.this.doc = null;
		         } else {
		        	 AsyncDocLoader.this.doc = doc;
		         }
	        }
	    };
	    
	    Thread thread = new Thread()
	    {
	        @Override
	        public void run()
	        {
	            try{			
	                sleep(0);
	            }catch (InterruptedException e){
	                e.printStackTrace();
	            }
	            
			    Document doc = XML.Parser(docUrl, mContext);
    		    Message message = handler.obtainMessage(0, doc);
		        handler.sendMessage(message);
	        }
	    };
	    thread.start();
    	
	
	}

	/**
	 * Picks the source: offline reads the cache and passes its result to the callback even if
	 * null. Online with useCache reads an existing cache first and falls back to the network if
	 * that yields null. Otherwise it goes straight to the network; t is the time limit in seconds.
	 */
	public void loadDocument(final String docUrl, int t,  CallbackDoc docCallback)
	{

		
		if ( !Network.isAvailable(mContext) )
		{
			FromCache(docUrl, t, 0, docCallback, true);
		}
		else
		{
			if (useCache==true) 
			{
				if (!Files.HasCache(docUrl)) { 
			    	FromNet(docUrl, t, 0, docCallback); 
				} else {
					FromCache(docUrl, t, 0, docCallback, false); 
				}
			}
			else
			{
				FromNet(docUrl, t, 0, docCallback);
			}
		}
	}

	/**
	 * Makes the same source choice as the overload above, forwarding delay to whichever path it
	 * takes.
	 */
	public void loadDocument(final String docUrl, int t, long delay,  CallbackDoc docCallback)
	{
		
		if ( !Network.isAvailable(mContext) )
		{
			FromCache(docUrl, t, delay, docCallback, true);
		}
		else
		{
			if (useCache==true) 
			{
				if (!Files.HasCache(docUrl)) { 
			    	FromNet(docUrl, t, delay, docCallback); 
				} else {
					FromCache(docUrl, t, delay, docCallback, false); 
				}
			}
			else
			{
				FromNet(docUrl, t, delay, docCallback);
			}
		}
	}
	
	
	
	/**
	 * Reads and parses the cache file on a worker thread and handles the result on the calling
	 * thread. Offline, the callback always gets the result, even null. Online, a null result falls
	 * back to FromNet.
	 */
	private void FromCache(final String docUrl, final int t, final long delay, final CallbackDoc docCallback, final boolean Offline)
	{

		
	    final Handler handler = new Handler()
	    {
	        @Override
	        public void handleMessage(Message message)
	        {
		    	 Document d = (Document) message.obj;
		    	 
		         if (!Offline) {
		        	 if (d!=null) {
		        		 docCallback.docLoaded( d, docUrl );
		        	 } else {
		   	        	FromNet(docUrl, t, delay, docCallback);
		        	 }
		         } else {
		        	docCallback.docLoaded( d, docUrl );	 
		         }
	        }
	    };
	    
	    Thread thread = new Thread()
	    {
	        @Override
	        public void run()
	        {
	        	Document d = null;
	        	
	        	// Any exception while reading or parsing leaves d null, which leads to either the
	        	// network fallback or a null callback.
	        	try
	        	{
	    			if (Files.HasCache(docUrl)) {
	    				String filePath = GetUrl.RssCacheUrl(docUrl);

	    				d = XML.ParserCache(filePath);
	    			}
	    			
	        	}
	        	catch (Exception e) {
	        		
	        	}
	        	
	       		Message message = handler.obtainMessage(0, d);
		        handler.sendMessage(message);
	        }
	    };
	    thread.start();
    	
	
	
	}
	
	// Polls every 50 ms until the document parsed by parseInBackground() arrives or the timeout is reached
	private void FromNet(final String docUrl, final int t, final long delay, final CallbackDoc docCallback)
	{
		
		// counter is 0 at the start of each load (a load resets it when it ends), so each load
		// starts its own parse and never sees the document of the load before it.
		if (counter==0)
		{
			doc = null;
			parseInBackground(docUrl);
		}
		
	    final Handler handler = new Handler()
	    {
	        @Override
	        public void handleMessage(Message message)
	        {             
	        	// t seconds, or the default timer when t is 0, at 20 polls a second.
	        	int polls = ((t!=0) ? t : timer) * 20;
	        	
	           	// With t=0, polls is 15*20 = 300, about 15 seconds. If counter reaches 300 with no
	           	// document, the callback gets null and counter resets to 0.
	           	if (counter <= polls)
	           	{
		        	if (AsyncDocLoader.this.doc==null)
		        	{
		        		if (counter==polls)
		        			{
		        			   counter = 0;
		        			   AsyncDocLoader.this.docRtn = null;
		        			   docCallback.docLoaded( docRtn, docUrl );
		        			}
		        		else {
		        			// Schedules another 50 ms poll; counter is already above 0 here, so no
		        			// new parse is started.
		        			FromNet(docUrl, t, delay, docCallback);		        			  
		        			}
		        	}  else {
		        		// Resetting counter lets the next load start its own parse.
		        		counter = 0;
		    	        		AsyncDocLoader.this.docRtn = doc; 
			        			docCallback.docLoaded( docRtn, docUrl );
		        	
		            	}		        
	           	}
	        }
	    };
	    
	    Thread thread = new Thread()
	    {
	        @Override
	        public void run()
	        {
	            try{
	                sleep(50);		
	            	// Incremented on the worker thread before the message is sent, and read by the
	            	// handler on the calling thread.
	            	counter++;
	            }catch (InterruptedException e){
	                e.printStackTrace();
	            }
	      		Message message = handler.obtainMessage();
		        handler.sendMessage(message);
	        }
	    };
	    thread.start();
		
	
	}
	
}
