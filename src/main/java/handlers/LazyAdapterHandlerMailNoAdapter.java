/*
 * Performs the same email share as the adapter-bound mail handler but with no adapter check. Every
 * message is unpacked with Misc.hashMap and its seven entries go straight to Dialogs.Share.Email
 * with the stored activity.
 */
package handlers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import asist.Misc;

import dialog.Dialogs;

import java.util.HashMap;

public class LazyAdapterHandlerMailNoAdapter extends Handler {
	
	private Context mContext;
	private Dialogs.Share dialogShare;
	private Activity activity;
	
    public LazyAdapterHandlerMailNoAdapter(Context context, Activity activity){
    	mContext = context;
        this.activity = activity;
        dialogShare = new Dialogs.Share(activity);
    }

    @Override
    public void handleMessage(Message msg) {
    	// Nothing gates this call, so each message reaches Email. Any absent key among the seven
    	// makes its toString throw NullPointerException.
    	HashMap<Object, Object> Extras = Misc.hashMap(msg.obj);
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
