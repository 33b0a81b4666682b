// Stand-in for Android's legacy android.net.http.AndroidHttpClient, which Robolectric's android-all
// lacks: httpclient's DefaultHttpClient does the work.
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;

public class AndroidHttpClient extends DefaultHttpClient {

	/**
	 * Here userAgent is ignored, unlike Android, which sends it.
	 */
	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient();
	}

	public void close() {
		getConnectionManager().shutdown();
	}
}
