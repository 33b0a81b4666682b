/*
 * Shows the small-image cache's drawable for a url at once, and on a miss for an http url decodes
 * the image on one of three pool threads, then puts it in the cache on the main thread. A weak map
 * holds each view's latest url, so a result that arrives after the view was bound to another url
 * is cached but not shown.
 */
package adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import cache.Cache;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the UI thread into image views, through the shared small-image cache. A view
 * recycled to another url keeps only the image of its last url.
 */
public class ImageDownloader {

	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private static final Map<ImageView, String> wanted = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	public void download(final String url, final ImageView view) {
		wanted.put(view, url);
		Drawable cached = Cache.get(Cache.ImageSmallName, url);
		// Set even when null, which clears a picture a recycled view still shows for its previous
		// url.
		view.setImageDrawable(cached);
		if (cached != null || url == null || !url.startsWith("http"))
			return;
		pool.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = DrawImage.bitmap(url);
				if (bitmap == null)
					return;
				handler.post(new Runnable() {
					public void run() {
						Drawable drawable = Cache.put(Cache.ImageSmallName, url,
								new BitmapDrawable(view.getResources(), bitmap));
						if (url.equals(wanted.get(view)))
							view.setImageDrawable(drawable);
					}
				});
			}
		});
	}
}
