/*
 * Turns a message into a WhatsApp share for a favourites item. While the adapter is still
 * reachable, msg.obj is converted to a map with Misc.hashMap. The WhatsApp package, app name,
 * subject, an empty url and the image then go to Dialogs.Share.Email along with the stored
 * activity.
 */
package handlers;

import adapter.LazyAdapterFavourite;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import asist.Misc;

import dialog.Dialogs;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class LazyAdapterFavouritesHandlerWhatsApp extends Handler {
	
	private Context mContext;
	/**
	 * Held weakly, so a queued message does not keep the adapter reachable; after it is collected,
	 * messages do nothing.
	 */
	private final WeakReference<LazyAdapterFavourite> ladapter;
	private Activity activity;
	private Dialogs.Share dialogShare;
	
    public LazyAdapterFavouritesHandlerWhatsApp(LazyAdapterFavourite adapter, Context context, Activity activity)
    {
    	ladapter = new WeakReference<LazyAdapterFavourite>(adapter);
        mContext = context;
        this.activity = activity;
        // One Share helper is built per handler and reused for every message.
        dialogShare = new Dialogs.Share(activity);
    }

    @Override
    public void handleMessage(Message msg) {
    	LazyAdapterFavourite adapter = ladapter.get();
        if (adapter != null) {
        	HashMap<Object, Object> Extras = Misc.hashMap(msg.obj);
        	// Each toString needs its key: a missing whatsapppackageName, whatsappname, subject or
        	// image entry throws NullPointerException.
        	dialogShare.Email(Extras.get("whatsapppackageName").toString(),
					Extras.get("whatsappname").toString(),
					activity,
					Extras.get("subject").toString(),
					"",
					Extras.get("image").toString());
        }
    }
}
