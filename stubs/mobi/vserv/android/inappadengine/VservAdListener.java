// Stand-in for the Vserv in-app ad engine: an ad service that can't be had here.
package mobi.vserv.android.inappadengine;

public interface VservAdListener {
	void vservAdFailed(Object sender);

	void vservAdReceived(Object sender);
}
