/*
 * Downloads an image over HTTP on a background thread and hands the decoded bitmap to a
 * CallbackImgBit, showing a progress wheel and a horizontal progress dialog while the bytes
 * arrive. When caching is requested and the SD card is present, a file in the cache directory
 * named after the URL's hash code is tried first, and the download is skipped if that file
 * decodes. Each chunk read sends a message to handlerStart on the calling thread, which passes the
 * running totals to updateProgressBar. That method moves the progress on, and at 100 percent it
 * saves the bitmap to the cache and delivers it through handlerProgress. onPause and onResume flip
 * a flag that the download loop checks between chunks.
 */
package async;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import asist.Logs;
import asist.Misc;
import asist.SDCard;
import asist.Static;

import cinema.santabanta.com.R;

import dialog.ProgressWheel;

import image.Decode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

@TargetApi(8)
public class ImageProgressBar {

	private static final String LOG_TAG = "ImageDownloader";
	/**
	 * Each Handler is built with no looper argument, so it binds to the looper of the thread that
	 * creates it, and its handleMessage runs there. handlerStart is replaced on every download,
	 * and handlerProgress on every chunk message.
	 */
	private Handler handlerStart, handlerProgress;
	private ProgressDialog mProgressDialog;
	private FrameLayout progressBarFrame;
	private ProgressWheel pw_two;
	boolean running;
	private File cacheDir;
	private String path;
	private Download download;
	/**
	 * Set only on the cache path, and the save in updateProgressBar checks the same condition, so
	 * the image is written under the name the lookup tried.
	 */
	private String filename = "";
	/**
	 * Only read when choosing the HTTP client, and never reassigned here, so a DefaultHttpClient
	 * is always used.
	 */
	private static Mode mode = Mode.NO_ASYNC_TASK;
	private boolean paused = false;
	private boolean isCache = false;
	/**
	 * Highest percent already given to the wheel; it is reset to 0 for each download.
	 */
	private int progressShown = 0;

	public ImageProgressBar(Activity activity) {

		progressBarFrame = (FrameLayout) activity.findViewById(R.id.progressBarFrame);
		// An empty listener still makes the frame clickable, so taps on the overlay are taken by
		// it rather than by the views beneath.
		progressBarFrame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		pw_two = (ProgressWheel) activity.findViewById(R.id.progressBarTwo);
		pw_two.resetCount();

		mProgressDialog = new ProgressDialog(activity);
		mProgressDialog.setMessage("A message");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		path = Static.cacheDirectory;
		download = new Download();

		// The directory is created up front so that later lookups and saves have somewhere to read
		// and write.
		cacheDir = new File(path);
		if (!cacheDir.exists())
			cacheDir.mkdirs();

	}

	@SuppressWarnings("deprecation")
	public void downloadBitmap(final String url, String progressMessage, boolean isCache,
			final CallbackImgBit imageCallback) {

		this.isCache = isCache;

		if (SDCard.isSdPresent() && isCache) {
			// The key is the URL's hash code as decimal text, which may start with a minus sign.
			filename = String.valueOf(url.hashCode());
			File f = new File(cacheDir, filename);

			// A missing or undecodable file gives null and falls through to a download.
			Bitmap b = Decode.decodeFile(f);
			if (b != null) {
				imageCallback.imgLoaded(b, url);
				return;
			}
		}
		// Without this reset, a wheel left at 100 by an earlier download would block every update
		// of this one.
		progressShown = 0;

		// ProgressBarHander
		progressBarFrame.setVisibility(View.VISIBLE);
		pw_two.resetCount();
		mProgressDialog.setMessage(progressMessage);

		// Built here, on the caller's thread, so the callback for a failure also runs on that
		// thread; a message with what 0 carries one chunk's map.
		handlerStart = new Handler() {
			public void handleMessage(Message message) {
				// what 1 is a failed download: the overlay goes and the caller gets a null bitmap.
				if (message.what == 1) {
					HideDialog();
					imageCallback.imgLoaded(null, url);
					return;
				}
				final HashMap<Object, Object> dataSend = Misc.hashMap(message.obj);

				updateProgressBar(dataSend, imageCallback);

			};
		};

		Thread taskStart = new Thread() {
			public void run() {

				final HttpClient client = (mode == Mode.NO_ASYNC_TASK) ? new DefaultHttpClient()
						: AndroidHttpClient.newInstance("Android");
				final HttpGet getRequest = new HttpGet(url);

				try {
					HttpResponse response = client.execute(getRequest);

					// The content length is a long and is cast to int; it is -1 when the server
					// sends no length.
					int fileLength = (int) response.getEntity().getContentLength();
					final int statusCode = response.getStatusLine().getStatusCode();
					// A non-200 status goes to the failure message below.
					if (statusCode != HttpStatus.SC_OK) {
						throw new IOException("Error " + statusCode + " while retrieving bitmap from " + url);
					}

					HttpEntity entity = response.getEntity();
					// Without a content length (-1) the loop below never reaches it, so the body is
					// read into memory first, which gives its length.
					if (fileLength < 0 && entity != null) {
						entity = new BufferedHttpEntity(entity);
						fileLength = (int) entity.getContentLength();
					}
					if (entity != null) {
						InputStream inputStream = null;
						try {
							inputStream = entity.getContent();

							byte[] data = new byte[1024];
							int count;
							long total = 0;

							ByteArrayOutputStream baos = new ByteArrayOutputStream();

							// Reads up to 1024 bytes at a time; the loop ends when read returns
							// -1.
							while ((count = inputStream.read(data, 0, data.length)) != -1) {

								// paused is set by onPause; once it is true the stream is closed
								// and the request aborted instead of reading further, and a later
								// onResume does not restart the download.
								if (!paused) {
									baos.write(data, 0, count);
									total += count;

									Logs.Show("downloadBitmap1******", total + "");
									// A fresh map for each chunk, because the handler reads it
									// later, and reusing one map would change values that are
									// already queued.
									HashMap<Object, Object> dataSend = new HashMap<Object, Object>();
									dataSend.put("total", total);
									dataSend.put("fileLength", fileLength);

									// The bitmap is decoded when the byte count reaches the length;
									// bytes that are no image go to the failure message below.
									if (total == fileLength) {
										Bitmap bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
												baos.toByteArray().length);
										if (bitmap == null)
											throw new IOException("Not an image: " + url);
										Logs.Show("downloadBitmap1******", bitmap.getWidth() + "");
										dataSend.put("bitmap", bitmap);
										dataSend.put("url", url);

									}
									Message message = handlerStart.obtainMessage(0, dataSend);
									handlerStart.sendMessage(message);
								} else {
									inputStream.close();
									getRequest.abort();

									if (client instanceof AndroidHttpClient) {
										((AndroidHttpClient) client).close();
									}
									break;
								}

							}

							baos.flush();

						} finally {
							if (inputStream != null) {
								inputStream.close();
							}
							// Consuming the entity releases the connection even when the read loop
							// ended early.
							entity.consumeContent();
						}
					}
				} catch (IOException e) {
					// Every failure path aborts the request and sends what 1, so the caller gets
					// null instead of waiting.
					getRequest.abort();
					Log.w(LOG_TAG, "I/O error while retrieving bitmap from " + url, e);
					handlerStart.sendEmptyMessage(1);
				} catch (IllegalStateException e) {
					getRequest.abort();
					Log.w(LOG_TAG, "Incorrect URL: " + url);
					handlerStart.sendEmptyMessage(1);
				} catch (Exception e) {
					getRequest.abort();
					Log.w(LOG_TAG, "Error while retrieving bitmap from " + url, e);
					handlerStart.sendEmptyMessage(1);
				} finally {
					if (client instanceof AndroidHttpClient) {
						((AndroidHttpClient) client).close();
					}
				}
			}
		};
		taskStart.start();

	}

	private Bitmap decodeScaled(byte[] data) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length, options);

		int w = Static.H;
		// A bounds-only decode returns no bitmap; its size is in options, and h keeps the image's
		// ratio, so a 300x400 image gives h = w * 4 / 3.
		int h = w * options.outHeight / options.outWidth;

		Log.w("<<<<<<<<<<Bitmap>>>>>>>>>>", w + " : " + h);

		options.inSampleSize = calculateInSampleSize(options, w, h);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

		return bitmap;
	}

	/**
	 * If either side exceeds the request, the ratio of the shorter side is rounded. For 2000x1000
	 * with a request of 800x400, the width is larger, so the result is round(1000 / 400) =
	 * round(2.5) = 3; an image within bounds gives 1.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);

			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);

			}

		}
		return inSampleSize;
	}

	/**
	 * Used on failure; on success the overlay is hidden by handlerProgress instead.
	 */
	public void HideDialog() {
		mProgressDialog.dismiss();
		progressBarFrame.setVisibility(View.GONE);

	}

	@SuppressWarnings("deprecation")
	private void updateProgressBar(final HashMap<Object, Object> dataSend, final CallbackImgBit imageCallback) {

		// This handler closes over this call's map. per reaches 100 on the chunk where total
		// equals fileLength, and that map is the one holding bitmap and url.
		handlerProgress = new Handler() {
			public void handleMessage(Message message) {
				final Bitmap bitmap = (Bitmap) message.obj;
				mProgressDialog.dismiss();
				progressBarFrame.setVisibility(View.GONE);
				String url = dataSend.get("url").toString();
				imageCallback.imgLoaded(bitmap, url);
			};
		};

		Thread taskStart = new Thread() {
			public void run() {
				// Each chunk message starts its own thread and handler, so progress updates can
				// run out of order; progressShown keeps the wheel from moving backwards.
				int fileLength = Integer.parseInt(dataSend.get("fileLength").toString());
				long total = Integer.parseInt(dataSend.get("total").toString());
				// Integer division, so 512 of 2048 bytes gives 25.
				int per = (int) ((total * 100) / fileLength);
				mProgressDialog.setProgress(per);

				if (per > progressShown) {
					progressShown = per;
					pw_two.incrementProgress(per);
				}
				Logs.Show("*****updateProgressBar******", "per=" + per + " :progressR=" + progressShown + " : total="
						+ total + " : fileLength=" + fileLength);
				// The paused check here stops delivery when a pause comes after the last chunk was
				// read.
				if (per == 100 && !paused) {

					final Bitmap bitmap = (Bitmap) dataSend.get("bitmap");

					// A failed save is only printed, and the bitmap is still delivered.
					if (SDCard.isSdPresent() & isCache) {

						try {
							download.SaveImageToSDCard(bitmap, path, filename);
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
					// Sent through the handler so that the dialog, the overlay and the callback
					// are handled on the handler's thread.
					Message message = handlerProgress.obtainMessage(0, bitmap);
					handlerProgress.sendMessage(message);
				}

			}

		};
		taskStart.start();

	}

	/**
	 * Only NO_ASYNC_TASK is ever assigned in this class.
	 */
	public static enum Mode {
		NO_ASYNC_TASK, NO_DOWNLOADED_DRAWABLE, CORRECT
	}

	/**
	 * Takes effect at the next chunk read. Starting a new download does not clear the flag; only
	 * onResume does.
	 */
	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
	}

}
