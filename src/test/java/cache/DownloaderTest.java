/*
 * Runs a local HTTP server that answers every path with the same six-byte body, with status 200
 * only for /feed.asp and 404 otherwise. With it, the tests check that a 200 answer from
 * DownloadFile becomes, byte for byte, the cache file HasCache finds. They also check that a 404
 * leaves no file, temporary ones included, whose name starts with the url's encoded name.
 */
package cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import asist.Directory;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import url.GetUrl;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

	private HttpServer server;
	private String base;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system choose a free port, which base reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "<rss/>".getBytes("UTF-8");
			int status = exchange.getRequestURI().getPath().equals("/feed.asp") ? 200 : 404;
			// The length header matches the body, so the downloader's length comparison passes.
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void fetchedBodyBecomesTheCacheFileThatHasCacheFinds() throws Exception {
		String url = base + "/feed.asp?catname=news";
		assertFalse(Files.HasCache(url));
		Downloader.DownloadFile(url, Directory.CacheDirectory(), Cache.Encode(url) + ".xml");
		assertTrue(Files.HasCache(url));
		assertArrayEquals("<rss/>".getBytes("UTF-8"),
				java.nio.file.Files.readAllBytes(new File(GetUrl.RssCacheUrl(url)).toPath()));
	}

	@Test
	public void failedFetchLeavesNoFile() {
		String url = base + "/missing.asp";
		Downloader.DownloadFile(url, Directory.CacheDirectory(), Cache.Encode(url) + ".xml");
		assertFalse(Files.HasCache(url));
		for (String name : new File(Directory.CacheDirectory()).list())
			assertFalse(name.startsWith(Cache.Encode(url)));
	}
}
