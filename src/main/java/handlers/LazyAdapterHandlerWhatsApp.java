/*
 * Shares a list item through WhatsApp. While the LazyAdapter is still reachable, handleMessage
 * unpacks msg.obj with Misc.hashMap. It calls Dialogs.Share.Email with the whatsapppackageName and
 * whatsappname entries, the subject, an empty url and the image.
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

public class LazyAdapterHandlerWhatsApp extends Handler {
	
	private Context mContext;
	/**
	 * Weak, so a pending message does not keep the adapter alive; a cleared reference skips the
	 * share.
	 */
	private final WeakReference<LazyAdapter> ladapter;
	private Activity activity;
	private Dialogs.Share dialogShare;
	
    public LazyAdapterHandlerWhatsApp(LazyAdapter adapter, Context context, Activity activity)
    {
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
        	// Uses the six-argument Email form with an empty url, so no type or htmlbody is sent.
        	// A missing key among the four throws NullPointerException.
        	dialogShare.Email(Extras.get("whatsapppackageName").toString(),
					Extras.get("whatsappname").toString(),
					activity,
					Extras.get("subject").toString(),
					"",
					Extras.get("image").toString());
        }
    }
}
