/*
 * Reads a page of favourites of one type from FavouriteTable on a worker thread. The list goes to
 * a CallbackFavourite through a Handler created on the calling thread. On an exception the
 * callback still runs, with an empty list unless the select had already returned.
 */
package async;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import asist.Misc;

import java.util.ArrayList;
import java.util.HashMap;

import sqllite.FavouriteTable;

public class AsyncFavouriteLoader
{
	private Context mContext;
	private FavouriteTable favouriteTable;
	
	public AsyncFavouriteLoader(Context context)
	{
		mContext = context;
		favouriteTable = new FavouriteTable(context);
	}
	

	/**
	 * type, top, skip and order are passed straight to selectAllAsRSS, which pages and sorts the
	 * rows.
	 */
	public void loadFavourite(final String type, final int top, final int skip, final String order, final CallbackFavourite callbackFavourite)
	{
		
	    final Handler handler = new Handler()
	    {
	        @SuppressWarnings("unchecked")
			@Override
	        public void handleMessage(Message message)
	        {      	        
		         ArrayList<HashMap<Object,Object>> favourites = Misc.arrayList( message.obj );
		         callbackFavourite.favouriteLoaded(favourites);
	        }
	    };
	    
	    Thread thread = new Thread()
	    {
	        @Override
	        public void run()
	        {
	        	ArrayList<HashMap<Object,Object>> favourites = new ArrayList<HashMap<Object,Object>>();
	        	
	        	try
	        	{
	        		// If open or the select throws, close is skipped.
	        		favouriteTable.open();
	        		favourites = favouriteTable.selectAllAsRSS(type, top, skip, order);
	        		favouriteTable.close();
	   	        	
	          		
	        	}
	        	catch (Exception e)
	        	{
	            	e.printStackTrace();
	        	}
	      		
	       		Message message = handler.obtainMessage(0, favourites);
		        handler.sendMessage(message);
	        }
	    };
	    thread.start();
		
	
	}
	
}
