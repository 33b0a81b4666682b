/*
 * Sends a rating to a URL as a form-encoded POST on a new background thread, so the caller returns
 * at once and never learns the outcome. Failures are only logged or printed, and no result or
 * callback is given back.
 */
package asist;

import android.util.Log;

import cinema.santabanta.com.RSSNode;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

public class Star {

	/**
	 * Used as both the connection timeout and the socket read timeout, in milliseconds, so a
	 * silent server holds the thread for about 10 seconds per wait.
	 */
	private static int TIMEOUT_MS = 10000;
	
	public static void PostData(final String url, final String input)
	{
		Logs.Show("Star.PostData", url + " : " + input);
		
		// A URL equal to RSSNode.Empty means there is nowhere to post, so no thread is started at
		// all.
		if ( !url.equals(RSSNode.Empty) )
		{
			Thread thread = new Thread(new Runnable() { public void run() {

				try
				{
			        HttpClient httpClient = new DefaultHttpClient();
					HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIMEOUT_MS); 
					HttpConnectionParams.setSoTimeout(httpClient.getParams(), TIMEOUT_MS); 
	                HttpPost httpPost = new HttpPost(url);
	
	                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	            	nameValuePairs.add(new BasicNameValuePair("rating", input));
	                
	                // If encoding the form fails, the error is logged and the request is still
	                // executed, without the rating body.
	                try{
						httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					}catch(UnsupportedEncodingException e){
						 Log.d("Star.postData",e.toString());
						e.printStackTrace();
					}
	
	                try{
	                    httpClient.execute(httpPost);
	                }catch(ClientProtocolException e) {
	                	Log.d("Star.postData",e.toString());
	                    e.printStackTrace();
	                }catch(IOException e) {
	                    e.printStackTrace();
	                }
	                // Reached after both inner try blocks whether or not the request failed, so
	                // the client's connections are released; only an exception escaping to the
	                // outer catch skips it.
	                httpClient.getConnectionManager().shutdown();
				}
				catch (Exception e)
				{
					Logs.Show("Star.PostData.Exception",""+ e);
				}
	            
			}});
			
			thread.start();

		}
		
	}
	 
}
