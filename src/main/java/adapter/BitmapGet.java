/*
 * Downloads an image URL into memory and decodes it into a Bitmap. FromWeb buffers the whole
 * response through copy into a byte array before decoding, then closes both streams whatever
 * happened. I/O failures are logged and give null.
 */
package adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import asist.Logs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class BitmapGet {
    private static final String TAG = "BitmapGet";
    private static final int IO_BUFFER_SIZE = 4 * 1024;

    public Bitmap FromWeb(String url) {
        InputStream in = null;
        BufferedOutputStream out = null;
        Bitmap b = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), IO_BUFFER_SIZE);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
            // The whole body is held in dataStream, so memory use grows with the image size; flush
            // pushes the buffered tail into it before toByteArray reads it.
            copy(in, out);
            out.flush();

            final BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes at full resolution.
            options.inSampleSize = 1;

            final byte[] data = dataStream.toByteArray();
            // decodeByteArray returns null rather than throwing when the bytes are not a decodable
            // image, so callers get null from both the failed-download and the bad-data paths.
            b = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        } catch (IOException e) {
            Log.e(TAG, "FromWeb : Could not load Bitmap from: " + url + "\n"+e);
        } finally {
            closeStream(in);
            closeStream(out);
        }
        Logs.Show("XXXXXXXXXXXXXXXXXXXXXXXXX", "BitmapGet.FromWeb", "BitmapGet <FromWeb>");
        return b;
    }

    private void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Log.e(TAG, "Could not close stream", e);
            }
        }
    }

    /**
     * Copies in 4 KB chunks until read returns -1 at end of stream; an IOException propagates to
     * FromWeb's catch.
     */
    private void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }
}
