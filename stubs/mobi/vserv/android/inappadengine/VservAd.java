// Stand-in for the Vserv in-app ad engine: an ad service that has no ad to give, so every request
// fails.
package mobi.vserv.android.inappadengine;

public class VservAd {

	public boolean hasAction = false;
	private final VservAdListener listener;

	public VservAd(VservAdListener listener) {
		this.listener = listener;
	}

	public void requestAd() {
		listener.vservAdFailed(this);
	}

	public String getAdType() {
		return null;
	}

	public Object getAd() {
		return null;
	}
}
