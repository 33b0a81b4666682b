/*
 * Shows a title-less screen built from the activity_vserv layout; on creation it keeps the
 * application context and this instance in private fields.
 */
package cinema.santabanta.com;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

public class ActivityAdMob extends Activity {

    private Context mContext;
    private Activity activity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vserv);
        mContext = getApplicationContext();
        activity = this;
    }
}
