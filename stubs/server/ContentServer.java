// Stand-in for the app's content back end (which cannot be had here): an HTTP proxy-style server answering its track, register, feed and rating calls from files in a content folder, and serving those files.
/*
 * Written from the app's calls alone; it holds no canned answers. Feed lists come from the files
 * present, user ids, sessions and rating means are made per request.
 *
 * Run:   java [-Dversion=V] stubs/server/ContentServer.java PORT [CONTENT_DIR]
 *        (CONTENT_DIR defaults to stubs/content; PORT 0 picks a free port.)
 *        Point the app's JVM at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 *        Check it with curl -x http://127.0.0.1:PORT http://203.0.113.10/app_api/Pics.aspx?userid=1
 *
 * In-process (JUnit, default package):
 *        ContentServer s = ContentServer.start(0, new java.io.File("stubs/content"));
 *        s.port(); s.setCurrentVersion("2.0"); s.log(); s.stop();
 *
 * Only loopback (127.0.0.1) is bound. Requests arrive as proxy requests with absolute URIs; the
 * URI path is matched case-insensitively whatever the host, and every absolute URL put into a
 * feed is built from the request's Host header (http://<Host>/content/...), so the app fetches
 * media back through the proxy. GET and POST are answered alike. Every reply carries
 * Content-Length. Query values are decoded from %XX; '+' stays a '+' (the app encodes only
 * spaces, as %20).
 *
 * Current app version (what InstallNotify tracksession compares the client's versionid with):
 * setCurrentVersion(String) at any time; otherwise the system property "version" (-Dversion=2.0),
 * else "1.0". Comparison: dotted numbers, part by part, missing parts count as 0 ("1" equals
 * "1.0"); a client versionid that is missing or not dotted numbers counts as older.
 *
 * Paths (case-insensitive):
 *   /app_api/InstallNotify.aspx  section=tracksession&action=start&...&versionid=V
 *                                  -> "yes|<session>" when V is older than the current version,
 *                                     else "no|<session>"; session = 16 fresh random hex digits.
 *                                any other section (useragent, menu, ...) -> "ok", logged.
 *   /app_api/UserRegister.aspx   uname, mobile, gender, city -> new user id (1001, 1002, ...).
 *   /app_api/banner.aspx         XML: Id, Name, Image, Hyperlink       from CONTENT_DIR/banner/
 *   /app_api/Pics.aspx           XML: Id, Name, ThumbImage, MainImage  from CONTENT_DIR/pics/
 *   /app_api/videos.aspx         XML: Id, Name, ThumbImage, MainFile, Description
 *                                                                        from CONTENT_DIR/videos/
 *   /P2C_API/Sounds.aspx         XML: Id, Name, MainFile, Playlist_Rating from CONTENT_DIR/sounds/
 *   /promo_api/sendrateing.aspx  rate=N -> mean of all ratings so far ("4", "3.5"); bad N -> 400
 *   /content/<relative path>     the file itself; 404 if missing or outside CONTENT_DIR
 *   anything else                a small HTML page, 200
 *
 * Feeds: <?xml version="1.0" encoding="UTF-8"?><Response><Items><Item><Id>1</Id>...</Item>
 * </Items></Response> on one line, text XML-escaped, at most 20 items, files sorted by name,
 * ids 1..n in that order.
 *   banner: image files (png, jpg, jpeg, gif) in banner/; Name = base name; Image = the file's
 *           URL; Hyperlink = first line of <base>.link beside it, else http://<Host>/promo/<base>.
 *   pics:   image files in pics/; Name = file name (e.g. sunset.png); ThumbImage =
 *           pics/thumbs/<same name> (the full image's URL if there is no such preview);
 *           MainImage = the file's URL.
 *   videos: 3gp, 3g2, mp4 files in videos/; Name = base name; ThumbImage =
 *           videos/thumbs/<base>.png; MainFile = the file's URL; Description = text of
 *           <base>.txt beside it, else generated from the file ("clip2.3gp, video, 5 KB").
 *   sounds: wav files in sounds/; Name = base name; MainFile = the file's URL;
 *           Playlist_Rating = mean of all ratings so far, "0" when none.
 *
 * Log: one line per request, to stdout and to log():
 *   METHOD HOST PATH[?RAWQUERY] -> STATUS BODYBYTES[ NOTE]
 * e.g. "GET 203.0.113.10 /app_api/Pics.aspx?userid=1 -> 200 612 feed=pics items=3".
 * (A request line the JDK server cannot parse as a URI is refused by it with 400 before it
 * reaches this code, and so is not logged.)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ContentServer {

    /** Most items in one feed. */
    private static final int MAX_ITEMS = 20;

    private static final List<String> IMAGE_EXT = Arrays.asList("png", "jpg");
    private static final List<String> VIDEO_EXT = Arrays.asList("3gp", "mp4");
    private static final List<String> SOUND_EXT = Arrays.asList("wav");

    private final HttpServer server;
    private final ExecutorService pool;
    private final File contentDir;
    private final List<String> log = new ArrayList<String>();
    private final List<Map<String, String>> registrations = new ArrayList<Map<String, String>>();
    private final List<Double> ratings = new ArrayList<Double>();
    private final AtomicInteger nextUserId = new AtomicInteger(1001);
    private final SecureRandom random = new SecureRandom();
    private volatile String currentVersion;
    private volatile boolean echo = true;

    private ContentServer(HttpServer server, ExecutorService pool, File contentDir) {
        this.server = server;
        this.pool = pool;
        this.contentDir = contentDir;
        this.currentVersion = System.getProperty("version", "1.0");
    }

    // ------------------------------------------------------------------ public API

    /** Starts a server on 127.0.0.1:port (0 = a free port) serving contentDir. */
    public static ContentServer start(int port, File contentDir) throws IOException {
        File dir = contentDir.getAbsoluteFile();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger n = new AtomicInteger();
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "content-server-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        final ContentServer cs = new ContentServer(http, pool, dir);
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                cs.handle(ex);
            }
        });
        http.start();
        return cs;
    }

    /** The port actually bound. */
    public int port() {
        return server.getAddress().getPort();
    }

    /** Stops the server at once. */
    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** A copy of the request log, one line per request, oldest first. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<String>(log);
        }
    }

    /** Sets the server's current app version. */
    public void setCurrentVersion(String version) {
        currentVersion = version;
    }

    /** Copies of the registrations so far (keys uname, mobile, gender, city, userid). */
    public List<Map<String, String>> registrations() {
        synchronized (registrations) {
            List<Map<String, String>> copy = new ArrayList<Map<String, String>>();
            for (Map<String, String> r : registrations) {
                copy.add(new LinkedHashMap<String, String>(r));
            }
            return copy;
        }
    }

    /** Whether log lines are also printed to stdout (default true). */
    public void setEcho(boolean echo) {
        this.echo = echo;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java [-Dversion=V] ContentServer.java PORT [CONTENT_DIR]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        File dir = new File(args.length > 1 ? args[1] : "stubs/content");
        final ContentServer cs = start(port, dir);
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            public void run() {
                cs.stop();
            }
        }));
        System.err.println("content server on 127.0.0.1:" + cs.port() + ", content " + dir
                + ", current version " + cs.currentVersion);
    }

    // ------------------------------------------------------------------ request handling

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final String note;

        Reply(int status, String type, byte[] body, String note) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.note = note == null ? "" : note;
        }
    }

    private static Reply text(int status, String body, String note) {
        return new Reply(status, "text/plain; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8), note);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            if (path == null || path.isEmpty()) {
                path = "/";
            }
            String rawQuery = uri.getRawQuery();
            readAll(ex.getRequestBody());

            Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            parseForm(rawQuery, params);
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = uri.getRawAuthority();
            }

            Reply reply;
            try {
                reply = route(path, params, host);
            } catch (Exception e) {
                reply = text(500, "error", "error=" + e);
            }

            StringBuilder line = new StringBuilder();
            String rawPath = uri.getRawPath();
            line.append(method).append(' ').append(host).append(' ')
                    .append(rawPath == null || rawPath.isEmpty() ? "/" : rawPath);
            if (rawQuery != null) {
                line.append('?').append(rawQuery);
            }
            line.append(" -> ").append(reply.status).append(' ').append(reply.body.length);
            if (!reply.note.isEmpty()) {
                line.append(' ').append(reply.note);
            }
            record(line.toString());

            ex.getResponseHeaders().set("Content-Type", reply.type);
            if (reply.body.length == 0) {
                ex.sendResponseHeaders(reply.status, -1); // sends Content-Length: 0
            } else {
                ex.sendResponseHeaders(reply.status, reply.body.length);
                OutputStream os = ex.getResponseBody();
                os.write(reply.body);
                os.flush();
            }
        } finally {
            ex.close();
        }
    }

    private void record(String line) {
        synchronized (log) {
            log.add(line);
            if (echo) {
                System.out.println(line);
                System.out.flush();
            }
        }
    }

    private Reply route(String path, Map<String, String> params, String host) throws IOException {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.equals("/app_api/installnotify.aspx")) {
            return installNotify(params);
        }
        if (p.equals("/app_api/userregister.aspx")) {
            return register(params);
        }
        if (p.equals("/app_api/banner.aspx")) {
            return bannerFeed(host);
        }
        if (p.equals("/app_api/pics.aspx")) {
            return picsFeed(host);
        }
        if (p.equals("/app_api/videos.aspx")) {
            return videosFeed(host);
        }
        if (p.equals("/p2c_api/sounds.aspx")) {
            return soundsFeed(host);
        }
        if (p.equals("/promo_api/sendrateing.aspx")) {
            return rate(params);
        }
        if (p.startsWith("/content/")) {
            return file(path.substring("/content/".length()));
        }
        return page(path);
    }

    // ------------------------------------------------------------------ tracking, registration, rating

    private Reply installNotify(Map<String, String> params) {
        String section = params.get("section");
        String action = params.get("action");
        if ("tracksession".equalsIgnoreCase(section)) {
            String session = newSession();
            String version = currentVersion;
            String client = params.get("versionid");
            boolean older = isOlder(client, version);
            String flag = older ? "yes" : "no";
            return text(200, flag + "|" + session, "tracksession action=" + action + " appid=" + params.get("appid")
                    + " uid=" + params.get("uid") + " versionid=" + client + " current=" + version
                    + " update=" + flag + " session=" + session);
        }
        StringBuilder note = new StringBuilder("track section=" + section + " action=" + action);
        if (params.containsKey("imeino")) {
            note.append(" imeino=").append(params.get("imeino"));
        }
        if (params.containsKey("menuid")) {
            note.append(" menuid=").append(params.get("menuid"));
        }
        if (params.containsKey("uid")) {
            note.append(" uid=").append(params.get("uid"));
        }
        if (params.containsKey("sessionid")) {
            note.append(" sessionid=").append(params.get("sessionid"));
        }
        return text(200, "ok", note.toString());
    }

    private String newSession() {
        byte[] b = new byte[8];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private Reply register(Map<String, String> params) {
        int id = nextUserId.getAndIncrement();
        Map<String, String> reg = new LinkedHashMap<String, String>();
        for (String k : new String[] {"uname", "mobile", "gender", "city"}) {
            reg.put(k, params.get(k));
        }
        reg.put("userid", Integer.toString(id));
        synchronized (registrations) {
            registrations.add(reg);
        }
        return text(200, Integer.toString(id), "register userid=" + id + " uname=" + reg.get("uname")
                + " mobile=" + reg.get("mobile") + " gender=" + reg.get("gender") + " city=" + reg.get("city"));
    }

    private Reply rate(Map<String, String> params) {
        String raw = params.get("rate");
        double value;
        try {
            value = Double.parseDouble(raw == null ? "" : raw.trim());
        } catch (NumberFormatException e) {
            return text(400, "bad rate", "rate=" + raw + " rejected");
        }
        String mean;
        int count;
        synchronized (ratings) {
            ratings.add(value);
            count = ratings.size();
            mean = meanRating();
        }
        return text(200, mean, "rate=" + raw + " mean=" + mean + " count=" + count);
    }

    /** Mean of all ratings so far, at most 2 decimals, no trailing zeros; "0" when none. */
    private String meanRating() {
        synchronized (ratings) {
            if (ratings.isEmpty()) {
                return "0";
            }
            double sum = 0;
            for (double r : ratings) {
                sum += r;
            }
            BigDecimal m = BigDecimal.valueOf(sum / ratings.size()).setScale(2, RoundingMode.HALF_UP);
            if (m.signum() == 0) {
                return "0";
            }
            return m.stripTrailingZeros().toPlainString();
        }
    }

    // ------------------------------------------------------------------ feeds

    private Reply bannerFeed(String host) throws IOException {
        List<File> files = list(new File(contentDir, "banner"), IMAGE_EXT);
        List<String[][]> items = new ArrayList<String[][]>();
        for (File f : files) {
            String base = baseName(f.getName());
            String link = null;
            File linkFile = new File(f.getParentFile(), base + ".link");
            if (linkFile.isFile()) {
                link = firstLine(linkFile);
            }
            if (link == null || link.isEmpty()) {
                link = "http://" + host + "/promo/" + encodeSegment(base);
            }
            items.add(new String[][] {
                {"Name", base},
                {"Image", contentUrl(host, "banner/" + f.getName())},
                {"Hyperlink", link}});
        }
        return feed("banner", items);
    }

    private Reply picsFeed(String host) throws IOException {
        File dir = new File(contentDir, "pics");
        List<String[][]> items = new ArrayList<String[][]>();
        for (File f : list(dir, IMAGE_EXT)) {
            String name = f.getName();
            String thumb = new File(new File(dir, "thumbs"), name).isFile()
                    ? contentUrl(host, "pics/thumbs/" + name) : contentUrl(host, "pics/" + name);
            items.add(new String[][] {
                {"Name", name},
                {"ThumbImage", thumb},
                {"MainImage", contentUrl(host, "pics/" + name)}});
        }
        return feed("pics", items);
    }

    private Reply videosFeed(String host) throws IOException {
        File dir = new File(contentDir, "videos");
        List<String[][]> items = new ArrayList<String[][]>();
        for (File f : list(dir, VIDEO_EXT)) {
            String base = baseName(f.getName());
            String description = null;
            File txt = new File(dir, base + ".txt");
            if (txt.isFile()) {
                description = new String(readFile(txt), StandardCharsets.UTF_8).trim();
            }
            if (description == null || description.isEmpty()) {
                long kb = Math.max(1, (f.length() + 1023) / 1024);
                description = f.getName() + ", video, " + kb + " KB";
            }
            items.add(new String[][] {
                {"Name", base},
                {"ThumbImage", contentUrl(host, "videos/thumbs/" + base + ".png")},
                {"MainFile", contentUrl(host, "videos/" + f.getName())},
                {"Description", description}});
        }
        return feed("videos", items);
    }

    private Reply soundsFeed(String host) {
        String rating = meanRating();
        List<String[][]> items = new ArrayList<String[][]>();
        for (File f : list(new File(contentDir, "sounds"), SOUND_EXT)) {
            items.add(new String[][] {
                {"Name", baseName(f.getName())},
                {"MainFile", contentUrl(host, "sounds/" + f.getName())},
                {"Playlist_Rating", rating}});
        }
        return feed("sounds", items);
    }

    /** Builds Response/Items/Item/fields, numbering items 1..n. */
    private static Reply feed(String kind, List<String[][]> items) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response><Items>");
        int id = 0;
        for (String[][] fields : items) {
            id++;
            sb.append("<Item><Id>").append(id).append("</Id>");
            for (String[] f : fields) {
                sb.append('<').append(f[0]).append('>').append(xml(f[1])).append("</").append(f[0]).append('>');
            }
            sb.append("</Item>");
        }
        sb.append("</Items></Response>");
        return new Reply(200, "text/xml; charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8),
                "feed=" + kind + " items=" + items.size());
    }

    /** Regular files in dir with one of the extensions, sorted by name, at most MAX_ITEMS. */
    private static List<File> list(File dir, List<String> extensions) {
        List<File> out = new ArrayList<File>();
        File[] files = dir.listFiles();
        if (files == null) {
            return out;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.isFile() && extensions.contains(extension(f.getName()))) {
                out.add(f);
                if (out.size() == MAX_ITEMS) {
                    break;
                }
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ files and pages

    private Reply file(String relative) throws IOException {
        File root = contentDir.getCanonicalFile();
        File target = new File(root, relative).getCanonicalFile();
        if (relative.isEmpty() || !target.getPath().startsWith(root.getPath() + File.separator) || !target.isFile()) {
            return text(404, "not found", "file=" + relative + " missing");
        }
        byte[] data = readFile(target);
        return new Reply(200, mediaType(target.getName()), data, "file=" + relative);
    }

    private static Reply page(String path) {
        String html = "<!DOCTYPE html><html><head><title>Stand-in page</title></head><body>"
                + "<h1>Stand-in page</h1><p>" + xml(path) + "</p></body></html>";
        return new Reply(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8), "page");
    }

    private static String mediaType(String name) {
        String e = extension(name);
        if (e.equals("png")) return "image/png";
        if (e.equals("jpg")) return "image/jpeg";
        if (e.equals("wav")) return "audio/x-wav";
        if (e.equals("3gp")) return "video/3gpp";
        if (e.equals("mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    // ------------------------------------------------------------------ helpers

    /** True when client is older than server: dotted numbers, part by part, missing parts 0. */
    static boolean isOlder(String client, String server) {
        if (client == null || !client.matches("[0-9]+(\\.[0-9]+)*")) {
            return true;
        }
        String[] c = client.split("\\.");
        String[] s = server.split("\\.");
        for (int i = 0; i < Math.max(c.length, s.length); i++) {
            long a = i < c.length ? Long.parseLong(c[i]) : 0;
            long b = i < s.length ? Long.parseLong(s[i]) : 0;
            if (a != b) {
                return a < b;
            }
        }
        return false;
    }

    private static String contentUrl(String host, String relative) {
        StringBuilder sb = new StringBuilder("http://").append(host).append("/content");
        for (String seg : relative.split("/")) {
            sb.append('/').append(encodeSegment(seg));
        }
        return sb.toString();
    }

    private static String encodeSegment(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds name=value pairs, values decoded from %XX; the first of a name wins. */
    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!into.containsKey(name)) {
                into.put(name, value);
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return s;
        }
    }

    /** XML-escapes text and drops characters XML 1.0 cannot hold. */
    private static String xml(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default:
                    if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') {
                        if (c != 0xFFFE && c != 0xFFFF) {
                            sb.append(c);
                        }
                    }
            }
        }
        return sb.toString();
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static String baseName(String name) {
        int dot = name.lastIndexOf('.');
        return dot <= 0 ? name : name.substring(0, dot);
    }

    private static String firstLine(File f) throws IOException {
        String s = new String(readFile(f), StandardCharsets.UTF_8);
        int nl = s.indexOf('\n');
        return (nl < 0 ? s : s.substring(0, nl)).trim();
    }

    private static byte[] readFile(File f) throws IOException {
        InputStream in = new FileInputStream(f);
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
