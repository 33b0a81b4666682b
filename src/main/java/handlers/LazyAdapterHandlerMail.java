/*
 * Forwards an email share for a list item. While the LazyAdapter it was built for is still
 * reachable, handleMessage converts msg.obj into a map with Misc.hashMap. It then passes seven
 * string values from that map, plus the stored activity, to Dialogs.Share.Email.
 */
package handlers;

import adapter.LazyAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import asist.Misc;

import dialog.Dialogs;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class LazyAdapterHandlerMail extends Handler {
	
	private Context mContext;
	/**
	 * The weak reference lets the adapter be collected even with messages queued; after that,
	 * messages are ignored.
	 */
	private final WeakReference<LazyAdapter> ladapter;
	private Dialogs.Share dialogShare;
	private Activity activity;
	
    public LazyAdapterHandlerMail(LazyAdapter adapter, Context context, Activity activity){
    	ladapter = new WeakReference<LazyAdapter>(adapter);
        mContext = context;
        this.activity = activity;
        dialogShare = new Dialogs.Share(activity);
    }

    @Override
    public void handleMessage(Message msg) {
    	LazyAdapter adapter = ladapter.get();
        if (adapter != null) {
        	HashMap<Object, Object> Extras = Misc.hashMap(msg.obj);
			// Uses the eight-argument Email form, passing url, type and htmlbody. A missing
			// packageName, name, subject, url, image, type or htmlbody entry throws
			// NullPointerException.
			dialogShare.Email(Extras.get("packageName").toString(),
					Extras.get("name").toString(),
					activity,
					Extras.get("subject").toString(),
					Extras.get("url").toString(),
					Extras.get("image").toString(),
					Extras.get("type").toString(),
					Extras.get("htmlbody").toString());
        }
    }
}
