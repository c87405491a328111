// Stand-in for the app's content back end (which cannot be had here): an HTTP proxy-style server answering its track, register, feed and rating calls from files in a content folder, and serving those files.
/*
 * Run: java [-Dversion=V] stubs/server/ContentServer.java PORT [CONTENT_DIR] (default stubs/content),
 * with the app's JVM pointed at it by -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT. The tests
 * start it in-process with start(0, dir). Feeds list the files present; user ids, sessions and
 * rating means are made per request. One log line per request: METHOD HOST PATH?QUERY -> STATUS BYTES NOTE.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContentServer {

    private final HttpServer server;
    private final File contentDir;
    private final List<String> log = new ArrayList<String>();
    private int nextUserId = 1001;
    private int nextSession = 1;
    private int ratingSum;
    private int ratingCount;
    private volatile String currentVersion = System.getProperty("version", "1.0");

    private ContentServer(HttpServer server, File contentDir) {
        this.server = server;
        this.contentDir = contentDir;
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) serving contentDir. */
    public static ContentServer start(int port, File contentDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final ContentServer cs = new ContentServer(http, contentDir);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                cs.handle(ex);
            }
        });
        http.start();
        return cs;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A copy of the request log, oldest first. */
    public synchronized List<String> log() {
        return new ArrayList<String>(log);
    }

    /** Sets the app version that install checks compare the client's versionid with. */
    public void setCurrentVersion(String version) {
        currentVersion = version;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/content"));
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = ex.getRequestHeaders().getFirst("Host");
        String query = uri.getRawQuery();
        String[] note = { "" };
        int status = 200;
        byte[] body;
        try {
            body = route(uri.getPath(), query, host, note);
        } catch (Exception e) {
            status = 404;
            body = "not found".getBytes(StandardCharsets.UTF_8);
            note[0] = e.toString();
        }
        String line = ex.getRequestMethod() + " " + host + " " + uri.getRawPath() + (query == null ? "" : "?" + query)
                + " -> " + status + " " + body.length + " " + note[0];
        synchronized (this) {
            log.add(line);
        }
        System.out.println(line);
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        ex.close();
    }

    private byte[] route(String path, String query, String host, String[] note) throws IOException {
        String text;
        if (path.equals("/app_api/InstallNotify.aspx")) {
            if (!"tracksession".equals(param(query, "section"))) {
                text = "ok";
            } else {
                String flag = isOlder(param(query, "versionid"), currentVersion) ? "yes" : "no";
                synchronized (this) {
                    text = flag + "|" + nextSession++;
                }
                note[0] = "update=" + flag + " session=" + text.substring(text.indexOf('|') + 1);
            }
        } else if (path.equals("/app_api/UserRegister.aspx")) {
            synchronized (this) {
                text = Integer.toString(nextUserId++);
            }
            note[0] = "userid=" + text;
        } else if (path.equals("/promo_api/sendrateing.aspx")) {
            synchronized (this) {
                ratingSum += Integer.parseInt(param(query, "rate"));
                ratingCount++;
                text = meanRating();
            }
            note[0] = "mean=" + text;
        } else if (path.equals("/app_api/banner.aspx")) {
            text = feed(host, "banner", new String[] { "Name", "Image", "Hyperlink" });
        } else if (path.equals("/app_api/Pics.aspx")) {
            text = feed(host, "pics", new String[] { "Name", "ThumbImage", "MainImage" });
        } else if (path.equals("/app_api/videos.aspx")) {
            text = feed(host, "videos", new String[] { "Name", "ThumbImage", "MainFile", "Description" });
        } else if (path.equals("/P2C_API/Sounds.aspx")) {
            text = feed(host, "sounds", new String[] { "Name", "MainFile", "Playlist_Rating" });
        } else if (path.startsWith("/content/")) {
            return Files.readAllBytes(new File(contentDir, path.substring("/content/".length())).toPath());
        } else {
            throw new FileNotFoundException(path);
        }
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** Mean of all ratings so far, to one decimal without a trailing ".0"; "0" when none. */
    private synchronized String meanRating() {
        String mean = ratingCount == 0 ? "0" : String.valueOf(Math.round(ratingSum * 10.0 / ratingCount) / 10.0);
        return mean.endsWith(".0") ? mean.substring(0, mean.length() - 2) : mean;
    }

    /**
     * Response/Items/Item with Id 1..n and the named fields, one item per media file in the
     * folder (sorted by name): banner, pics and videos take their png and 3gp files, sounds its wav files.
     */
    private String feed(String host, String folder, String[] fields) throws IOException {
        String url = "http://" + host + "/content/" + folder + "/";
        String[] files = new File(contentDir, folder).list();
        Arrays.sort(files);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response><Items>");
        int id = 0;
        for (String file : files) {
            if (!file.endsWith(".png") && !file.endsWith(".3gp") && !file.endsWith(".wav")) {
                continue;
            }
            String base = file.substring(0, file.lastIndexOf('.'));
            sb.append("<Item><Id>").append(++id).append("</Id>");
            for (String field : fields) {
                String value;
                if (field.equals("Name")) {
                    value = folder.equals("pics") ? file : base;
                } else if (field.equals("ThumbImage")) {
                    value = url + "thumbs/" + (folder.equals("pics") ? file : base + ".png");
                } else if (field.equals("Hyperlink")) {
                    value = "http://" + host + "/promo/" + base;
                } else if (field.equals("Description")) {
                    value = new String(Files.readAllBytes(new File(contentDir, folder + "/" + base + ".txt").toPath()),
                            StandardCharsets.UTF_8).trim();
                } else if (field.equals("Playlist_Rating")) {
                    value = meanRating();
                } else {
                    value = url + file;
                }
                sb.append('<').append(field).append('>').append(value.replace("&", "&amp;").replace("<", "&lt;"))
                        .append("</").append(field).append('>');
            }
            sb.append("</Item>");
        }
        return sb.append("</Items></Response>").toString();
    }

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

    /** The raw value of name in the query, or null. */
    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }
}
