/*
 * Requests one ad from the Vserv library when the screen opens and handles the outcome in the
 * VservAdListener methods this activity implements. The configuration goes in a table handed to
 * VservAdManager, and a VservAd built from this activity issues the request. Text ads are shown in
 * the text view, while image ads and failures are only logged.
 */
package cinema.santabanta.com;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import asist.Logs;

import com.google.android.gms.ads.AdView;

import java.util.Hashtable;

import mobi.vserv.android.inappadengine.VservAd;
import mobi.vserv.android.inappadengine.VservAdListener;
import mobi.vserv.android.inappadengine.VservAdManager;

public class ActivityVserv extends Activity implements VservAdListener {

	private Context mContext;
	private LinearLayout vserv_layout;
	private Activity activity;
	private TextView vserv_text;
	private ImageView vserv_image;
	private VservAdManager vservAdManager;
	private VservAd vservAd;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_vserv);

		mContext = this.getApplicationContext();
		activity = this;

		vserv_image = (ImageView) findViewById(R.id.vserv_image);
		vserv_text = (TextView) findViewById(R.id.vserv_text);
		Hashtable<String, String> vservConfigTable = new Hashtable<String, String>();

		vservConfigTable.put("appId", "YOUR_VSERV_APP_ID");
		vservConfigTable.put("categoryId", "18");

		vservAdManager = new VservAdManager(activity, vservConfigTable);

		vservAd = new VservAd(this);

		// The result comes back later through vservAdReceived or vservAdFailed.
		vservAd.requestAd();

	}

	@Override
	public void vservAdFailed(Object sender) {

		Logs.Show("vservAdFailed", "vservAdFailed : "
				+ ((VservAd) sender).getAdType());
	}

	@Override
	public void vservAdReceived(Object sender) {

		// sender is cast to VservAd; an ad type other than image or text is only logged below.
		if (((VservAd) sender).getAdType().equals("image")) {
			Bitmap ad = (Bitmap) ((VservAd) sender).getAd();
			Logs.Show("vservAdReceived", "vservAdReceived : " + ad.getWidth());

			// hasAction is read from the vservAd field, not from sender.
			if (vservAd.hasAction)
				Logs.Show("vservAd.hasAction", "vservAd.hasAction");

		} else if (((VservAd) sender).getAdType().equals("text")) {
			String ad = (String) ((VservAd) sender).getAd();
			vserv_text.setText(ad);
		}

		Logs.Show("vservAdReceived", "vservAdReceived : "
				+ ((VservAd) sender).getAdType());
	}

	@Override
	public void onBackPressed() {
		// Back simply closes the screen.
		finish();
	}

}
