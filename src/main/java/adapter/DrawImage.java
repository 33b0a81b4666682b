/*
 * Static helpers fetch images over URLConnection or HttpURLConnection and turn them into Drawables
 * or Bitmaps. Other helpers redraw a bitmap onto a new RGB_565 canvas at fixed sizes. The fetch
 * methods differ in timeout, sample size and which exceptions they absorb, and most turn a failure
 * into a null result. The drawing helpers pass a null input straight through, and wallpaperDims
 * computes width, height and margin values from a screen size. The connect timeout that FromWeb
 * uses is a shared static: setConnectTimeout changes it for every later call until
 * resetConnectTimeout restores 5000 ms.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;

import asist.Static;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

public class DrawImage {
    /**
     * Connect timeout in milliseconds, read only by FromWeb; being static, it is shared by all
     * callers.
     */
    private static int imageTimeOut=5000;
    public static void setConnectTimeout(int milliseconds){
        imageTimeOut=milliseconds;
    }
    public static void resetConnectTimeout(){
        imageTimeOut=5000;
    }

    /**
     * Applies only the connect timeout, so time spent reading after the connection opens is not
     * limited by it. Drawable.createFromStream decodes the image at full size, and any exception,
     * including a malformed URL, gives null.
     */
    public static Drawable FromWeb(String url) {
        Drawable d = null;
        try {
            URL propUrl = new URL(url);
            URLConnection con = propUrl.openConnection();
            con.setConnectTimeout(imageTimeOut);
            BufferedInputStream bis = new BufferedInputStream(con.getInputStream());
            d = Drawable.createFromStream(bis, "src name");
            bis.close();
        } catch (Exception ex) {
            d = null;
        }
        return d;
    }

    /**
     * Decodes with inSampleSize 2, so a 1000x800 image comes back as 500x400, a quarter of the
     * pixels. Only IOException is caught, which includes MalformedURLException; other exceptions
     * reach the caller.
     */
    public static Drawable FromWeb21(String url) {
        Drawable d = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            conn.connect();
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap bm = BitmapFactory.decodeStream(bis, null, options);
            bis.close();
            d = new BitmapDrawable(bm);
        } catch (java.io.IOException ex) {
            d = null;
        }
        return d;
    }

    /**
     * Decodes at full resolution with default options and returns null on any IOException,
     * including a malformed URL.
     */
    public static Bitmap BitFromWeb(String url) {
        Bitmap bm = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            conn.connect();
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
            bm = BitmapFactory.decodeStream(bis);
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = 8;
            bis.close();
        } catch (java.io.IOException ex) {
            bm = null;
        }
        return bm;
    }

    public static Drawable FromWeb0(String url) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream reads only the image's size into options and
        // returns no pixel data.
        options.inJustDecodeBounds = true;
        Drawable d = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            conn.connect();
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
            Bitmap bitmap = BitmapFactory.decodeStream(bis, null, options);
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = 1024;
            bis.close();
            d = new BitmapDrawable(bitmap);
        } catch (Exception ex) {
            d = null;
        }
        return d;
    }

    /**
     * Casts the result of URL.getContent to an InputStream and decodes its image at full size.
     * Malformed URLs and I/O errors print a stack trace and give null.
     */
    public static Drawable FromWeb2(String url) {
        Drawable d;
        try {
            InputStream is = (InputStream) DrawImage.fetch(url);
            d = Drawable.createFromStream(is, "src");
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            d = null;
        } catch (IOException e) {
            e.printStackTrace();
            d = null;
        }
        return d;
    }

    /**
     * Returns whatever object the URL's content handler produces, so its type depends on the
     * content; both exceptions propagate to the caller.
     */
    public static Object fetch(String address) throws MalformedURLException, IOException {
        URL url = new URL(address);
        Object content = url.getContent();
        return content;
    }

    /**
     * Unlike the other fetchers this is an instance method; it decodes the remote image at full
     * size and gives null on IOException.
     */
    public Bitmap getRemoteImage(final URL aURL) {
        Bitmap bm = null;
        try {
            URLConnection conn = aURL.openConnection();
            conn.connect();
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
        } catch (IOException e) {
            Log.d("DEBUGTAG", "Oh noooz an error...");
            bm = null;
        }
        return bm;
    }

    /**
     * Builds a w by h RGB_565 bitmap holding bm twice side by side, each copy stretched to half
     * the width. For w = 480 and h = 800 the copies span x 0 to 240 and 240 to 480, each 240x800.
     * If anything throws, such as w or h of 0, the error is logged and the original bm is returned
     * instead; a null bm is returned as it is.
     */
    public static Bitmap mobileBitmap(Context context, Bitmap bm, int w, int h) {
        Bitmap bmp = null;
        if (bm != null) {
            try {
                bmp = Bitmap.createBitmap(w, h, Config.RGB_565);
                bmp.setDensity(DisplayMetrics.DENSITY_HIGH);
                Canvas c = new Canvas(bmp);
                c.setDensity(DisplayMetrics.DENSITY_HIGH);
                Rect dstRect = new Rect();
                dstRect.left = 0;
                dstRect.top = 0;
                dstRect.right = (w / 2);
                dstRect.bottom = h;
                Paint p = new Paint();
                p.setFilterBitmap(true);
                p.setDither(true);
                Rect dstRect2 = new Rect();
                dstRect2.left = (w / 2);
                dstRect2.top = 0;
                dstRect2.right = w;
                dstRect2.bottom = h;
                Paint p2 = new Paint();
                p2.setFilterBitmap(true);
                p2.setDither(true);
                c.drawBitmap(bm, null, dstRect, p);
                c.drawBitmap(bm, null, dstRect2, p2);
            } catch (Exception ex) {
                bmp = bm;
                Log.e("DrawImage.mobileBitmap", ex.toString());
            }
        } else {
            bmp = bm;
        }
        return bmp;
    }

    /**
     * Fills a canvas of Static.W * 2 by Static.H with bm scaled to the screen height and aligned
     * to the right edge, so any extra width is cut from the left. With Static.W = 480, Static.H =
     * 800 and a 1200x800 bm, imageW is 1200 and imageWM is 240, so the image spans x -240 to 960
     * and loses its left 240 px. A narrower image gives a negative imageWM and leaves the left
     * strip of the canvas unfilled.
     */
    public static Bitmap webBitmap(Context context, Bitmap bm) {
        Bitmap bmp = null;
        if (bm != null) {
            bmp = Bitmap.createBitmap(Static.W * 2, Static.H, Config.RGB_565);
            bmp.setDensity(DisplayMetrics.DENSITY_HIGH);
            Canvas c = new Canvas(bmp);
            c.setDensity(DisplayMetrics.DENSITY_HIGH);
            Rect dstRect = new Rect();
            int imageW = Math.round(bm.getWidth() * Static.H / bm.getHeight());
            int imageWM = imageW - (Static.W * 2);
            dstRect.left = -imageWM;
            dstRect.top = 0;
            dstRect.right = imageW - imageWM;
            dstRect.bottom = Static.H;
            Paint p = new Paint();
            p.setFilterBitmap(true);
            p.setDither(true);
            c.drawBitmap(bm, null, dstRect, p);
        } else {
            bmp = bm;
        }
        return bmp;
    }

    /**
     * Draws bm stretched to w by h on a canvas w - imageWM wide, with the image's left edge at x =
     * -imageWM. A positive imageWM crops that many pixels from the left, and a negative one adds
     * blank space on the left. For w = 1000, h = 750 and imageWM = 40, the canvas is 960 wide and
     * the image spans x -40 to 960. w - imageWM must be positive or createBitmap throws.
     */
    public static Bitmap webBitmap(Context context, Bitmap bm, int w, int h, int imageWM) {
        Bitmap bmp = null;
        if (bm != null) {
            bmp = Bitmap.createBitmap(w + (-imageWM), h, Config.RGB_565);
            bmp.setDensity(DisplayMetrics.DENSITY_HIGH);
            Canvas c = new Canvas(bmp);
            c.setDensity(DisplayMetrics.DENSITY_HIGH);
            Rect dstRect = new Rect();
            dstRect.left = -imageWM;
            dstRect.top = 0;
            dstRect.right = w + (-imageWM);
            dstRect.bottom = h;
            Paint p = new Paint();
            p.setFilterBitmap(true);
            p.setDither(true);
            c.drawBitmap(bm, null, dstRect, p);
        } else {

            bmp = bm;

        }
        return bmp;
    }

    /**
     * Stretches bm to exactly w by h without keeping its aspect ratio. As a side effect it sets
     * the density of the caller's bm to high. w and h must be positive.
     */
    public static Bitmap createBitmap(Context context, Bitmap bm, int w, int h) {
        Bitmap bmp = null;
        if (bm != null) {
            bm.setDensity(DisplayMetrics.DENSITY_HIGH);
            bmp = Bitmap.createBitmap(w, h, Config.RGB_565);
            bmp.setDensity(DisplayMetrics.DENSITY_HIGH);
            Canvas c = new Canvas(bmp);
            c.setDensity(DisplayMetrics.DENSITY_HIGH);
            Rect dstRect = new Rect();
            dstRect.left = 0;
            dstRect.top = 0;
            dstRect.right = w;
            dstRect.bottom = h;
            Paint p = new Paint();
            p.setFilterBitmap(true);
            p.setDither(true);
            c.drawBitmap(bm, null, dstRect, p);
        } else {

            bmp = bm;

        }
        return bmp;

    }

    /**
     * Returns "w" as h scaled to a 4:3 width and "h" as w scaled to a 3:4 height; "margin" is how
     * far that width exceeds twice w. The products are divided as ints before conversion to float.
     * For w = 480 and h = 800 this gives w 1066 (3200 / 3), h 360 and margin 1066 - 960 = 106.
     */
    public static Hashtable<Object, Integer> wallpaperDims(int w, int h, Bitmap bm) {
        float hh = w * 3 / 4;
        float ww = h * 4 / 3;
        int imageH = (int) (hh + 0.5f);
        int imageW = (int) (ww + 0.5f);
        int imageWM = imageW - (w * 2);
        Hashtable<Object, Integer> dims = new Hashtable<Object, Integer>();
        dims.put("w", imageW);
        dims.put("h", imageH);
        dims.put("margin", imageWM);
        return dims;
    }

    /**
     * Reads the whole body into memory in 4 KB chunks before decoding, with a 15-second connect
     * timeout. Any exception gives null, including a non-HTTP URL failing the HttpURLConnection
     * cast. The connection is disconnected in finally whenever it was opened.
     */
    public static Bitmap bitmap(String imageUrl) {
        Bitmap bmp = null;
        Bitmap b = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setConnectTimeout(15000);
            connection.setDoInput(true);
            connection.connect();
            InputStream is = connection.getInputStream();
            // Read bytes to a buffer
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int nRead = 0;
            byte[] data = new byte[4096];
            while ((nRead = is.read(data)) != -1) {
                bos.write(data, 0, nRead);
            }
            byte[] buffer = bos.toByteArray();
            // Transform into a Bitmap image
            ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
            b = BitmapFactory.decodeStream(bis);
            bos.flush();
            bos.close();
            bmp = b;
        } catch (Exception e) {
            bmp = null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        return bmp;
    }

    /**
     * Takes height before width, and returns bm scaled to exactly newWidth by newHeight with
     * filtering; bm must not be null.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
        return resizedBitmap;
    }

    /**
     * The first pass with inJustDecodeBounds reads only the file's dimensions into opts. The
     * second pass opens the file again and decodes it at sample size 1, full resolution. A missing
     * file throws FileNotFoundException to the caller.
     */
    public Bitmap loadPrescaledBitmap(String fileName) throws IOException {
        File file = new File(fileName);
        Options opts = new Options();
        opts.inJustDecodeBounds = true;
        FileInputStream fis = new FileInputStream(file);
        BitmapFactory.decodeStream(fis, null, opts);
        fis.close();
        int resizeScale = 1;
        Options opts2 = new Options();
        opts2.inSampleSize = resizeScale;
        FileInputStream fis2 = new FileInputStream(file);
        Bitmap bmp = BitmapFactory.decodeStream(fis2, null, opts2);
        fis2.close();
        return bmp;
    }

}
