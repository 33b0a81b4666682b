/*
 * On each message, shows a fixed save-confirmation toast, but only while the favourites adapter it
 * was built for has not been collected; the message content is ignored.
 */
package handlers;

import adapter.LazyAdapterFavourite;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class LazyAdapterFavouritesHandler extends Handler {
	
	private Context mContext;
	private final WeakReference<LazyAdapterFavourite> ladapter;
	
    public LazyAdapterFavouritesHandler(LazyAdapterFavourite adapter, Context context)
    {
    	ladapter = new WeakReference<LazyAdapterFavourite>(adapter);
        mContext = context;
    }

    @Override
    public void handleMessage(Message msg) {
    	LazyAdapterFavourite adapter = ladapter.get();
        // Once the reference has been cleared, the message is dropped with no toast.
        if (adapter != null) {
        	Toast.makeText(mContext, "Image has been saved to Download folder", Toast.LENGTH_SHORT).show();
        }
    }
}
