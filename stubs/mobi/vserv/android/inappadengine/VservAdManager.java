// Stand-in for the Vserv in-app ad engine: an ad service that can't be had here.
package mobi.vserv.android.inappadengine;

import android.app.Activity;
import java.util.Hashtable;

public class VservAdManager {

	public VservAdManager(Activity activity, Hashtable<String, String> config) {
	}
}
