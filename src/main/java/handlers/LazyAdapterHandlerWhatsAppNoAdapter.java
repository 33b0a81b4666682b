/*
 * Shares through WhatsApp like the adapter-bound handler but unconditionally. Each message's map
 * gives the package, app name, subject and image, which go to Dialogs.Share.Email with an empty
 * url.
 */
package handlers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import asist.Misc;

import dialog.Dialogs;

import java.util.HashMap;

public class LazyAdapterHandlerWhatsAppNoAdapter extends Handler {
	
	private Context mContext;
	private Activity activity;
	private Dialogs.Share dialogShare;
	
    public LazyAdapterHandlerWhatsAppNoAdapter(Context context, Activity activity){
        mContext = context;
        this.activity = activity;
        dialogShare = new Dialogs.Share(activity);
    }

    @Override
    public void handleMessage(Message msg) {
    	// With no adapter guard, every message is acted on; an absent key throws
    	// NullPointerException.
    	HashMap<Object, Object> Extras = Misc.hashMap(msg.obj);
    	dialogShare.Email(Extras.get("whatsapppackageName").toString(),
				Extras.get("whatsappname").toString(),
				activity,
				Extras.get("subject").toString(),
				"",
				Extras.get("image").toString());
    }
}
