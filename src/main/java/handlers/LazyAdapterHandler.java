package handlers;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Shows the save confirmation toast for a list or grid adapter, held weakly to avoid retaining it.
 */
public class LazyAdapterHandler extends Handler {
	
	private Context mContext;
	private final WeakReference<BaseAdapter> ladapter;
	
    public LazyAdapterHandler(BaseAdapter adapter, Context ctx)
    {
    	ladapter = new WeakReference<BaseAdapter>(adapter);
        mContext = ctx;
    }

    @Override
    public void handleMessage(Message msg) {
    	// A collected adapter means the message is dropped silently.
    	BaseAdapter adapter = ladapter.get();
        if (adapter != null) {
        	Toast.makeText(mContext, "Image has been saved to Download folder", Toast.LENGTH_SHORT).show();
        }
    }
}
