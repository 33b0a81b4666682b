/*
 * STAND-IN for the film-news feed site (www.feedsite.example, media.feedsite.example) that the app reads. It is not
 * the real site: a small JDK HttpServer on 127.0.0.1 that builds every feed, story, slideshow, album and category
 * list from the rows of stubs/feedsite/content.txt (no stored XML answers), counts the like/dislike POSTs and answers
 * every image URL with a plain solid-colour PNG (one colour per item or slide). Tests start and stop it:
 *   FeedSite site = FeedSite.start();  ...  site.ratings("n01", "like");  site.stop();
 * The data file is read from the working directory, or from the path in -Dfeedsite.content.
 */
package feedsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class FeedSite {

	public static final String SITE = "http://www.feedsite.example/rss/m/a/";
	public static final String MEDIA = "http://media.feedsite.example/";
	static final int PAGE = 10;
	/** ActivityVideo plays video_file itself for this type: the site's own name, the middle part of the app package. */
	static final String OWN_VIDEO_TYPE = "cinema.santabanta.com".split("\\.")[1];
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("M/d/yyyy h:mm:ss a", Locale.US);

	/** The item feeds the app asks for (RSSPaths): path, type, language ("*" any), restricted, name, its category
	 *  list, and the language buttons (MenuTop parent values) that lead to it. */
	static final String[][] LISTS = {
		{"cinema3.asp?catname=news", "cinema", "english", "0", "Bollywood News", "cinema3.asp?ctype=cat&parent=cinema&subcat=english", "1"},
		{"j4.asp?ctype=sms&parent=Restricted", "cinema", "english", "1", "Restricted News", "j4.asp?ctype=cat&parent=Restricted", "2"},
		{"j4.asp?ctype=sms&parent=Hindi", "cinema", "hindi", "0", "Hindi News", "j4.asp?ctype=cat&parent=Hindi", "3"},
		{"j4.asp?ctype=sms&parent=Hindi%20Restricted", "cinema", "hindi", "1", "Hindi Restricted News", "j4.asp?ctype=cat&parent=Hindi%20Restricted", "4"},
		{"cinema3.asp?ctype=slideshow", "slideshow", "english", "0", "Slideshows", "j4.asp?ctype=cat&parent=0", "1"},
		{"j4.asp?ctype=jokes&parent=2", "slideshow", "english", "1", "Restricted Slideshows", "j4.asp?ctype=cat&parent=2", "2"},
		{"j4.asp?ctype=hindijokes&parent=4", "slideshow", "hindi", "0", "Hindi Slideshows", "j4.asp?ctype=cat&parent=4", "3"},
		{"j4.asp?ctype=hindijokes&parent=5", "slideshow", "hindi", "1", "Hindi Restricted Slideshows", "j4.asp?ctype=cat&parent=5", "4"},
		{"cinema3.asp?ctype=gallery", "gallery", "english", "0", "Galleries", "cinema3.asp?ctype=cat&parent=gallery", "1"},
		{"j4.asp?ctype=jokes&parent=3", "gallery", "*", "1", "Restricted Galleries", "j4.asp?ctype=cat&parent=3", "24"},
		{"j4.asp?ctype=hindivisuals", "gallery", "hindi", "0", "Hindi Galleries", "j4.asp?ctype=cat&parent=1", "3"},
		{"cinema3.asp?ctype=video", "video", "*", "0", "Videos", "cinema3.asp?ctype=cat&parent=video", "1"},
	};
	/** The category lists: path, type, language, restricted ("*" any), name. Only the last one mixes clean and
	 *  restricted rows, so only it has wallparent="1" (the Clean/Restricted drawer, which reloads it). */
	static final String[][] CATS = {
		{"cinema3.asp?ctype=cat&parent=cinema&subcat=english", "cinema", "english", "0", "News Categories"},
		{"j4.asp?ctype=cat&parent=Clean", "cinema", "english", "0", "News Categories"},
		{"j4.asp?ctype=cat&parent=Restricted", "cinema", "english", "1", "Restricted News Categories"},
		{"j4.asp?ctype=cat&parent=Hindi", "cinema", "hindi", "0", "Hindi News Categories"},
		{"j4.asp?ctype=cat&parent=Hindi%20Restricted", "cinema", "hindi", "1", "Hindi Restricted News Categories"},
		{"j4.asp?ctype=cat&parent=0", "slideshow", "english", "0", "Slideshow Categories"},
		{"j4.asp?ctype=cat&parent=2", "slideshow", "english", "1", "Restricted Slideshow Categories"},
		{"j4.asp?ctype=cat&parent=4", "slideshow", "hindi", "0", "Hindi Slideshow Categories"},
		{"j4.asp?ctype=cat&parent=5", "slideshow", "hindi", "1", "Hindi Restricted Slideshow Categories"},
		{"cinema3.asp?ctype=cat&parent=gallery", "gallery", "english", "0", "Gallery Categories"},
		{"j4.asp?ctype=cat&parent=1", "gallery", "*", "0", "Gallery Categories"},
		{"j4.asp?ctype=cat&parent=3", "gallery", "*", "1", "Restricted Gallery Categories"},
		{"cinema3.asp?ctype=cat&parent=video", "video", "*", "0", "Video Categories"},
		{"jokescat_restricted1.asp", "*", "*", "*", "Categories"},
	};
	static final String[] BUTTONS = {"", "English", "Restricted", "Hindi", "Hindi Restricted"};

	static class Item {
		String type, guid, cat, lang, date, media, author, title, title1, desc;
		boolean restricted, picsms;
		int views;
		LocalDateTime time;
	}

	private final List<Item> items = new ArrayList<>();
	private final Map<String, Integer> ratings = new ConcurrentHashMap<>();
	private final long seed = System.nanoTime();
	private HttpServer server;
	private ExecutorService pool;

	public FeedSite() throws IOException {
		for (String line : Files.readAllLines(Paths.get(System.getProperty("feedsite.content", "stubs/feedsite/content.txt")), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) continue;
			String[] c = line.split("\t", -1);
			Item it = new Item();
			it.type = c[0]; it.guid = c[1]; it.cat = c[2]; it.lang = c[3]; it.restricted = c[4].equals("1");
			it.views = Integer.parseInt(c[5]); it.date = c[6]; it.time = LocalDateTime.parse(c[6], DATE); it.media = c[7];
			it.author = c[8]; it.picsms = c[9].equals("1"); it.title = c[10]; it.title1 = c[11]; it.desc = c[12];
			items.add(it);
		}
	}

	public static FeedSite start() throws IOException {
		FeedSite site = new FeedSite();
		site.pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "feedsite");
			t.setDaemon(true);
			return t;
		});
		site.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		site.server.setExecutor(site.pool);
		site.server.createContext("/", site::handle);
		site.server.start();
		return site;
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** How many times rating ("like" or "dislike") was POSTed for the item with this guid. */
	public int ratings(String guid, String rating) {
		return ratings.getOrDefault(guid + "|" + rating, 0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath(), query = ex.getRequestURI().getRawQuery();
			String script = path.substring(path.lastIndexOf('/') + 1);
			if (path.startsWith("/img/")) {
				String[] size = path.split("/")[2].split("x");
				send(ex, 200, "image/png", png(Integer.parseInt(size[0]), Integer.parseInt(size[1]), script.replace(".png", "")));
			} else if (script.equals("rate.asp")) {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				ratings.merge(params(query).get("id") + "|" + params(body).get("rating"), 1, Integer::sum);
				send(ex, 200, "text/plain; charset=utf-8", "ok".getBytes(StandardCharsets.UTF_8));
			} else {
				String xml = feed(script, query);
				if (xml == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				else send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private String feed(String script, String query) {
		Map<String, String> p = params(query);
		String ctype = p.getOrDefault("ctype", ""), id = p.get("id");
		int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
		if (id != null && ctype.equals("story")) return story(find(id));
		if (id != null && ctype.equals("slides")) return slides(find(id));
		if (id != null && ctype.equals("album")) return album(find(id), page);
		String key = key(script, p);
		for (String[] v : LISTS)
			if (key(v[0]).equals(key)) return list(select(v[1], v[2], v[3], null), v[4], v, script, query, p);
		for (String[] v : CATS)
			if (key(v[0]).equals(key)) return categories(select(v[1], v[2], v[3], null), v[4], v[1].equals("*"), null);
		String catname = p.get("catname"), author = p.get("author");
		if (ctype.equals("cat") && catname != null) return categories(select("*", "*", "*", catname), null, false, catname);
		List<Item> found = select("*", "*", "*", catname);
		if (author != null) found.removeIf(it -> !slug(it.author).equals(author));
		if (found.isEmpty() || catname == null && author == null) return null;
		String name = author != null ? found.get(0).author : catName(found.get(0).cat, catname);
		return list(found, name, variant(found.get(0)), script, query, p);
	}

	// ---- lists of items -------------------------------------------------------------------------------------------

	private String list(List<Item> found, String name, String[] variant, String script, String query, Map<String, String> p) {
		String type = variant[1], order = p.getOrDefault("order", "latest");
		List<Item> sorted = new ArrayList<>(found);
		if (order.equals("random")) Collections.shuffle(sorted, new Random(seed));
		else if (order.equals("views")) sorted.sort(Comparator.comparingInt((Item it) -> it.views).reversed());
		else sorted.sort(Comparator.comparing((Item it) -> it.time).reversed());
		String base = SITE + script + "?" + pairs(query, "page"), sortBase = SITE + script + "?" + pairs(query, "page", "order");
		int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<rss>\n<order>");
		x.append("<item><title>Latest</title><link>").append(esc(sortBase + "&order=latest")).append("</link></item>");
		x.append("<item><title>Most Viewed</title><link>").append(esc(sortBase + "&order=views")).append("</link></item></order>\n<languages>");
		for (char b = '1'; b <= '4'; b++)
			for (String[] v : LISTS)
				if (v[1].equals(type) && v[6].indexOf(b) >= 0)
					x.append("<item parent=\"").append(b).append("\"><title>").append(BUTTONS[b - '0']).append("</title><url>")
						.append(esc(SITE + v[0])).append("</url></item>");
		x.append("</languages>\n");
		paging(x, base, page, sorted.size());
		boolean hindi = !found.isEmpty() && found.stream().allMatch(it -> it.lang.equals("hindi"));
		x.append("<items type=\"").append(type).append("\" name=\"").append(esc(name)).append("\" ").append(dims(type))
			.append(" language=\"").append(hindi ? "hindi" : "english").append("\" version=\"4.0\" caturl=\"").append(esc(SITE + variant[5])).append("\">\n");
		for (Item it : sorted.subList(Math.min((page - 1) * PAGE, sorted.size()), Math.min(page * PAGE, sorted.size())))
			x.append(item(it)).append('\n');
		return x.append("</items>\n</rss>\n").toString();
	}

	private static String dims(String type) {
		return type.equals("gallery") ? "cols=\"2\" imgwidth=\"300\" imgheight=\"400\" maxlength=\"100\""
			: "cols=\"1\" imgwidth=\"370\" imgheight=\"232\" maxlength=\"300\"";
	}

	private static void paging(StringBuilder x, String base, int page, int size) {
		x.append("<nextpage>").append(page * PAGE < size ? esc(base + "&page=" + (page + 1)) : "null").append("</nextpage>");
		x.append("<prevpage>").append(page > 1 ? esc(base + "&page=" + (page - 1)) : "null").append("</prevpage>\n");
	}

	private static String item(Item it) {
		String link = it.type.equals("cinema") ? SITE + "cinema3.asp?ctype=story&id=" + it.guid
			: it.type.equals("slideshow") ? SITE + "cinema3.asp?ctype=slides&id=" + it.guid
			: it.type.equals("gallery") ? SITE + "cinema3.asp?ctype=album&id=" + it.guid : page(it);
		StringBuilder x = new StringBuilder(head(it)).append("<link>").append(esc(link)).append("</link><url>").append(page(it))
			.append("</url><image>").append(img(it.type.equals("gallery") ? "300x400" : "370x232", it.guid)).append("</image>")
			.append("<description><![CDATA[").append(it.desc).append("]]></description>");
		if (!it.author.equals("-"))
			x.append("<author url=\"").append(esc(SITE + "cinema3.asp?author=" + slug(it.author))).append("\">").append(esc(it.author)).append("</author>");
		x.append("<pubDate>").append(it.date).append("</pubDate><views>").append(it.views).append("</views>");
		if (it.picsms) x.append("<picsms>").append(img("320x320", it.guid + "-sms")).append("</picsms>");
		if (it.type.equals("video"))
			x.append("<video_type>").append(it.media.equals("own") ? OWN_VIDEO_TYPE : "youtube").append("</video_type><video_file>")
				.append(it.media.equals("own") ? MEDIA + "video/" + it.guid + ".mp4" : it.media).append("</video_file>");
		return x.append("</item>").toString();
	}

	/** The opening item tag with its attributes, then guid, title and share title. */
	private static String head(Item it) {
		return "<item catname=\"" + esc(catName(it.cat, null)) + "\" caturl=\"" + esc(SITE + "cinema3.asp?catname=" + slug(it.cat))
			+ "\" ratingurl=\"" + esc(SITE + "rate.asp?id=" + it.guid) + "\"><guid>" + it.guid + "</guid><title>" + esc(it.title)
			+ "</title><title1>" + esc(it.title1) + "</title1>";
	}

	// ---- story, slides, album -------------------------------------------------------------------------------------

	private String story(Item it) {
		if (it == null) return null;
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<rss>\n<items type=\"cinema\" name=\"Story\">\n" + head(it)
			+ "<link>" + esc(SITE + "cinema3.asp?ctype=story&id=" + it.guid) + "</link><image>" + img("640x400", it.guid)
			+ "</image><description><![CDATA[<p><b>" + it.desc + "</b></p><p>" + it.title + ". The full story, filed under "
			+ catName(it.cat, null) + ", has been read " + it.views + " times.</p>]]></description><pubDate>" + it.date
			+ "</pubDate><url>" + page(it) + "</url></item>\n</items>\n</rss>\n";
	}

	private String slides(Item it) {
		if (it == null || !it.type.equals("slideshow")) return null;
		int n = Integer.parseInt(it.media);
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<rss>\n<items type=\"slideshow\" name=\"")
			.append(esc(it.title)).append("\">\n");
		for (int i = 1; i <= n; i++)
			x.append("<item><guid>").append(it.guid).append('-').append(i).append("</guid><title>").append(esc(it.title))
				.append(" (").append(i).append('/').append(n).append(")</title><title1>").append(esc(it.title1)).append("</title1>")
				.append("<description><![CDATA[<p>Slide ").append(i).append(" of ").append(n).append(": ").append(it.desc)
				.append("</p>]]></description><image>").append(img("640x400", it.guid + "-" + i)).append("</image><url>")
				.append(page(it)).append("</url><pubDate>").append(it.date).append("</pubDate></item>\n");
		return x.append("</items>\n</rss>\n").toString();
	}

	private String album(Item it, int page) {
		if (it == null || !it.type.equals("gallery")) return null;
		int n = Integer.parseInt(it.media);
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<rss>\n");
		paging(x, SITE + "cinema3.asp?ctype=album&id=" + it.guid, page, n);
		x.append("<items type=\"gallery\" name=\"").append(esc(it.title)).append("\">\n");
		for (int i = (page - 1) * PAGE + 1; i <= Math.min(page * PAGE, n); i++)
			x.append("<item><guid>").append(it.guid).append('-').append(i).append("</guid><title>Photo ").append(i).append(" of ").append(n)
				.append("</title><description>").append(esc(it.title)).append(", photo ").append(i).append("</description><image>")
				.append(img("480x640", it.guid + "-" + i)).append("</image><url>").append(page(it)).append("</url></item>\n");
		return x.append("</items>\n</rss>\n").toString();
	}

	// ---- category lists -------------------------------------------------------------------------------------------

	/** One row per top-level category of the items (or per sub-category of parent), in data-file order. */
	private String categories(List<Item> found, String name, boolean wallparent, String parent) {
		Map<String, List<Item>> groups = new LinkedHashMap<>();
		for (Item it : found) groups.computeIfAbsent(parent == null ? it.cat.split("/")[0] : it.cat, k -> new ArrayList<>()).add(it);
		if (parent != null) groups.keySet().removeIf(c -> !c.contains("/"));
		if (groups.isEmpty() && parent != null) return null;
		if (name == null) name = catName(found.get(0).cat, parent);
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<rss>\n<items name=\"").append(esc(name))
			.append(wallparent ? "\" wallparent=\"1\">\n" : "\">\n");
		for (Map.Entry<String, List<Item>> g : groups.entrySet()) {
			List<Item> l = g.getValue();
			boolean subs = parent == null && items.stream().anyMatch(it -> it.cat.startsWith(g.getKey() + "/"));
			x.append("<item parent=\"").append(l.get(0).type).append("\" catname=\"").append(l.get(0).restricted ? "restricted" : "clean")
				.append("\"><title>").append(esc(catName(g.getKey(), null))).append("</title><views>")
				.append(l.stream().mapToInt(it -> it.views).sum()).append("</views><link>")
				.append(subs ? esc(SITE + "cinema3.asp?ctype=cat&catname=" + slug(g.getKey())) : "null").append("</link><url>")
				.append(esc(SITE + "cinema3.asp?catname=" + slug(g.getKey()))).append("</url></item>\n");
		}
		return x.append("</items>\n</rss>\n").toString();
	}

	// ---- helpers --------------------------------------------------------------------------------------------------

	/** Items of a type/language/restricted flag ("*" = any), or of one category (with its sub-categories). */
	private List<Item> select(String type, String lang, String restricted, String catname) {
		List<Item> l = new ArrayList<>();
		for (Item it : items)
			if ((type.equals("*") || it.type.equals(type)) && (lang.equals("*") || it.lang.equals(lang))
				&& (restricted.equals("*") || it.restricted == restricted.equals("1"))
				&& (catname == null || slug(it.cat).equals(catname) || slug(it.cat.split("/")[0]).equals(catname)))
				l.add(it);
		return l;
	}

	private Item find(String guid) {
		for (Item it : items) if (it.guid.equals(guid)) return it;
		return null;
	}

	/** The feed variant (LISTS row) an item belongs to: gives a category or author list its category list and buttons. */
	private static String[] variant(Item it) {
		for (String[] v : LISTS)
			if (v[1].equals(it.type) && (v[2].equals("*") || v[2].equals(it.lang)) && v[3].equals(it.restricted ? "1" : "0")) return v;
		for (String[] v : LISTS) if (v[1].equals(it.type)) return v;
		return LISTS[0];
	}

	/** The shown name of a category: the part after "/" for a sub-category, or the part a slug picked out. */
	private static String catName(String cat, String slug) {
		String[] parts = cat.split("/");
		return slug != null && slug(parts[0]).equals(slug) ? parts[0] : parts[parts.length - 1];
	}

	private static String slug(String s) {
		return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
	}

	private static String page(Item it) {
		return "http://www.feedsite.example/" + it.type + "/" + it.guid + ".html";
	}

	private static String img(String size, String name) {
		return MEDIA + "img/" + size + "/" + name + ".png";
	}

	/** What picks a feed: ctype, catname, parent and subcat (decoded, any order), or the script name when none. */
	private static String key(String script, Map<String, String> p) {
		StringBuilder k = new StringBuilder();
		for (String s : new String[] {"ctype", "catname", "parent", "subcat"})
			if (p.containsKey(s)) k.append(s).append('=').append(p.get(s).toLowerCase(Locale.ROOT)).append('&');
		return k.length() == 0 ? script : k.toString();
	}

	private static String key(String path) {
		String[] s = path.split("\\?", 2);
		return key(s[0], params(s.length > 1 ? s[1] : null));
	}

	private static Map<String, String> params(String query) {
		Map<String, String> p = new LinkedHashMap<>();
		if (query != null)
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return p;
	}

	/** The query's raw pairs without the app's own (w, h, thumb, f, v, app) and without the names given. */
	private static String pairs(String query, String... drop) {
		List<String> keep = new ArrayList<>();
		List<String> dropped = new ArrayList<>(List.of("w", "h", "thumb", "f", "v", "app"));
		dropped.addAll(List.of(drop));
		for (String pair : query == null ? new String[0] : query.split("&"))
			if (!pair.isEmpty() && !dropped.contains(pair.split("=")[0])) keep.add(pair);
		return String.join("&", keep);
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A w x h PNG of one colour, derived from name (an item's guid, or guid-n for its slides and photos). */
	static byte[] png(int w, int h, String name) throws IOException {
		int hash = name.hashCode() * 0x9E3779B1;
		hash ^= hash >>> 15;
		hash *= 0x85EBCA6B;
		hash ^= hash >>> 13;
		byte[] row = new byte[1 + w * 3];
		for (int i = 0; i < w; i++)
			for (int c = 0; c < 3; c++) row[1 + i * 3 + c] = (byte) (40 + ((hash >>> (8 * c)) & 0xff) * 176 / 256);
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(data)) {
			for (int y = 0; y < h; y++) z.write(row);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(ihdr);
		d.writeInt(w);
		d.writeInt(h);
		d.write(new byte[] {8, 2, 0, 0, 0});
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", data.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
