package async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import asist.Convert;
import asist.Directory;
import asist.Logs;
import asist.Misc;
import asist.SDCard;
import asist.Static;

import cache.Cache;
import cache.Downloader;
import cache.Files;

import cinema.santabanta.com.R;

import dialog.ProgressWheel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;

import parser.RSS5;
import parser.XML;

import url.GetUrl;

public class RSSProgressBar {

	private static final String LOG_TAG = "ImageDownloader";

	public enum Mode {
		NO_ASYNC_TASK, NO_DOWNLOADED_DRAWABLE, CORRECT
	}

	private Handler handlerStart;
	private Handler handlerProgress;
	private ProgressWheel pw_two;
	private FrameLayout progressBarFrame;
	private ProgressDialog mProgressDialog;
	private static Mode mode = Mode.NO_ASYNC_TASK;
	boolean running;
	private Download download;
	private File cacheDir;
	private String path;
	private String filename = "";
	private boolean paused = false;
	private boolean isCache = false;

	private int progressShown = 0;

	public RSSProgressBar() {

	}

	public RSSProgressBar(Activity activity) {
		// Both constructors need the layout of the given activity to hold a FrameLayout and a
		// ProgressWheel under these ids, because resetCount is called on the wheel at once.
		progressBarFrame = (FrameLayout) activity.findViewById(R.id.progressBarFrame);
		pw_two = (ProgressWheel) activity.findViewById(R.id.progressBarTwo);
		pw_two.resetCount();
		mProgressDialog = new ProgressDialog(activity);
		mProgressDialog.setMessage("A message");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Makes sure the directory at Static.cacheDirectory exists before any download can write
		// under it.
		path = Static.cacheDirectory;
		download = new Download();
		cacheDir = new File(path);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public RSSProgressBar(Activity activity, int progressBarFrameID, int progressBarTwoID) {
		progressBarFrame = (FrameLayout) activity.findViewById(progressBarFrameID);
		pw_two = (ProgressWheel) activity.findViewById(progressBarTwoID);
		pw_two.resetCount();
		mProgressDialog = new ProgressDialog(activity);
		mProgressDialog.setMessage("A message");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		path = Static.cacheDirectory;
		download = new Download();
		cacheDir = new File(path);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	/**
	 * With isCache set and a cached copy present, the feed is parsed on the calling thread and the
	 * callback runs before this method returns, with no overlay shown. Otherwise a worker thread
	 * fetches the feed and the result reaches the callback later through handlerStart.
	 */
	public void downloadFeed(final String url, String progressMessage, boolean isCache, final CallbackHashMap hashCallback) {
		paused = false;
		this.isCache = isCache;
		if (isCache && Files.HasCache(url)) {
			try {
				HashMap<Object, Object> dataSend = new HashMap<Object, Object>();
				long size = Files.GetFileSize(url);
				dataSend.put("total", size);
				dataSend.put("fileLength", size);
				String filePath = GetUrl.RssCacheUrl(url);
				Document document = XML.ParserCache(filePath);
				HashMap<Object, Object> hashmap = RSS5.data(document, url);
				hashCallback.hashLoaded(hashmap, url);
			} catch (Exception e) {
				// A cache read or parse that throws gives the callback null for the url.
				hashCallback.hashLoaded(null, url);
				Log.e("downloadBitmap1", e.toString());
			}
		} else {
			// Resets the highest percentage shown, so a new download starts the wheel from zero
			// again.
			progressShown = 0;
			progressBarFrame.setVisibility(View.VISIBLE);
			pw_two.resetCount();
			mProgressDialog.setMessage(progressMessage);
			// The no-argument Handler binds to the Looper of the thread that calls downloadFeed,
			// so the callback runs there and that thread must have a Looper.
			handlerStart = new Handler() {

				@Override
				public void handleMessage(Message message1) {
					HashMap<Object, Object> dataSend = Misc.hashMap(message1.obj);
					// A download that ended without a parsed feed failed: the overlay goes and the
					// caller gets null, as from a failed cache read.
					if (!dataSend.containsKey("hashmap") && !paused) {
						mProgressDialog.dismiss();
						progressBarFrame.setVisibility(View.GONE);
						hashCallback.hashLoaded(null, url);
						return;
					}
					updateProgressBar(dataSend, hashCallback);
				}
			};
			new Thread() {
				@Override
				public void run() {
					// With an SD card present, a copy of the url is written to the cache directory
					// as Cache.Encode(url) plus .xml. This happens before and apart from the
					// request below.
					if (SDCard.isSdPresent()) {
						String filePath = Directory.CacheDirectory();
						Downloader.DownloadFile(url, filePath, Cache.Encode(url) + ".xml");
					}
					HttpClient client;
					// mode is static and shared by all instances. NO_ASYNC_TASK selects
					// DefaultHttpClient, and either other value selects AndroidHttpClient, which
					// the finally block closes.
					if (mode == Mode.NO_ASYNC_TASK) {
						client = new DefaultHttpClient();
					} else {
						client = AndroidHttpClient.newInstance("Android");
					}
					HttpGet getRequest = null;
					HashMap<Object, Object> dataSend = new HashMap<Object, Object>();
					try {
						getRequest = new HttpGet(url);
						HttpResponse response = client.execute(getRequest);
						int fileLength = (int) response.getEntity().getContentLength();
						final int statusCode = response.getStatusLine().getStatusCode();
						if (statusCode != HttpStatus.SC_OK) {
							// A failed status is delivered to the handler as a failed download
							throw new IOException("Error " + statusCode + " while retrieving data from " + url);
						}
						HttpEntity entity = response.getEntity();
						// Without a content length (-1) the loop below never reaches it, so the body
						// is read into memory first, which gives its length.
						if (fileLength < 0 && entity != null) {
							entity = new BufferedHttpEntity(entity);
							fileLength = (int) entity.getContentLength();
						}
						if (entity != null) {
							InputStream inputStream = null;
							try {
								DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
								dbf.setCoalescing(true);
								dbf.setIgnoringComments(true);
								DocumentBuilder db = dbf.newDocumentBuilder();
								inputStream = entity.getContent();
								byte[] data = new byte[1024];
								long total = 0;
								int count;
								final ByteArrayOutputStream os = new ByteArrayOutputStream();
								// The body is collected in memory in chunks of 1024 bytes. Parsing
								// happens only on the chunk where total equals fileLength. For
								// example, a 2500-byte body parses on the third read, once total
								// reaches 2048 + 452.
								while ((count = inputStream.read(data, 0, data.length)) != -1) {
									// Paused: stop reading and abort the request
									if (paused) {
										inputStream.close();
										getRequest.abort();
										if (client instanceof AndroidHttpClient) {
											((AndroidHttpClient) client).close();
										}
										break;
									}
									os.write(data, 0, count);
									total = total + count;
									Logs.Show("downloadBitmap1******", total + "");
									dataSend.put("total", total);
									dataSend.put("fileLength", fileLength);
									if (total == fileLength) {
										InputStream is = new ByteArrayInputStream(os.toByteArray());
										Document document = db.parse(is);
										HashMap<Object, Object> hashmap = RSS5.data(document, url);
										dataSend.put("hashmap", hashmap);
										dataSend.put("url", url);
									}
								}
								os.flush();
							} finally {
								if (inputStream != null) {
									inputStream.close();
								}
								// Releases the entity's connection whether parsing succeeded or
								// threw.
								entity.consumeContent();
							}
						}
					} catch (IOException e) {
						// Each catch only aborts and logs. dataSend keeps whatever was filled, and
						// it is still sent below, so the start handler decides success by the
						// presence of "hashmap".
						if (getRequest != null) {
							getRequest.abort();
						}
						Log.w(LOG_TAG, "I/O error while retrieving data from " + url, e);
						Log.e(LOG_TAG, "1 " + e);
					} catch (IllegalStateException e) {
						if (getRequest != null) {
							getRequest.abort();
						}
						Log.w(LOG_TAG, "Incorrect URL: " + url);
					} catch (Exception e) {
						if (getRequest != null) {
							getRequest.abort();
						}
						Log.w(LOG_TAG, "Error while retrieving bitmap data " + url, e);
						Log.e(LOG_TAG, "2 " + e);
					} finally {
						if (client instanceof AndroidHttpClient) {
							((AndroidHttpClient) client).close();
						}
					}
					// One message is sent per download after reading stops, whether it succeeded,
					// failed or was paused.
					Message messageStart = handlerStart.obtainMessage(0, dataSend);
					handlerStart.sendMessage(messageStart);
				}
			}.start();
		}
	}

	/**
	 * A second worker thread turns the final counts into a percentage. Only at 100 and while not
	 * paused does handlerProgress hide the overlay and hand the parsed feed and its url to the
	 * callback on the Handler's thread.
	 */
	private void updateProgressBar(final HashMap<Object, Object> dataSend, final CallbackHashMap hashCallback) {
		handlerProgress = new Handler() {
			@Override
			public void handleMessage(Message messageProgress) {
				HashMap<Object, Object> hashmap = Misc.hashMap(dataSend.get("hashmap"));
				String url = Convert.toString(dataSend.get("url"));
				mProgressDialog.dismiss();
				progressBarFrame.setVisibility(View.GONE);
				hashCallback.hashLoaded(hashmap, url);
			}
		};
		new Thread() {
			@Override
			public void run() {
				try {
					// A fileLength of 0 or less skips all of this, so no callback is sent from
					// here.
					int fileLength = Convert.parseInt(dataSend.get("fileLength").toString());
					if (fileLength > 0) {
						long total = Convert.parseInt(dataSend.get("total").toString());
						// The multiply comes before the divide so integer division keeps
						// precision. For example, total 51200 of fileLength 102400 gives 5120000 /
						// 102400 = 50.
						int per = (int) ((total * 100) / fileLength);
						mProgressDialog.setProgress(per);
						// The wheel is passed a value only when the percentage rises above the
						// last one shown, so a repeated or lower value leaves it alone.
						if (per > progressShown) {
							progressShown = per;
							pw_two.incrementProgress(per);
						}
						Logs.Show("*****updateProgressBar******", "per=" + per + " " + ":progressR=" + progressShown + " : total=" + total + " : fileLength=" + fileLength);
						// A download paused before its end reaches here below 100, or with paused
						// set, so the overlay stays up and the callback is not called.
						if (per == 100 && !paused) {
							Message messageProgress = handlerProgress.obtainMessage(0);
							handlerProgress.sendMessage(messageProgress);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Stops an active download at its next chunk and keeps the start handler from reporting it as
	 * a failure.
	 */
	public void onPause() {
		paused = true;
	}

	/**
	 * Only clears the flag and does not restart an interrupted download. downloadFeed also clears
	 * it at its start.
	 */
	public void onResume() {
		paused = false;
	}

}
