/*
 * Stand-in for the download page site that the link screen posts to, which no machine here
 * reaches. It serves a folder of .mp4 files on 127.0.0.1:
 * - POST /download with the form field url: where the link's last path segment (decoded) names
 *   a .mp4 file of the folder, a page whose div.col-md-5.download-detail h4 holds the video's
 *   title and whose last td.t-content4 holds a link, relative to /download, to the file; any
 *   other link gets a page without them.
 * - GET /download/NAME: that file's bytes.
 * Start it by itself: java stubs/site/DownloadPageSite.java PORT FOLDER
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;

import static java.nio.charset.StandardCharsets.UTF_8;

public class DownloadPageSite {
    private final HttpServer server;
    private final File folder;

    /** Starts serving folder on port (0 takes a free one). */
    public DownloadPageSite(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/download", this::handle);
        server.start();
    }

    /** The base address that the app's download.site setting takes. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/download";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/download/")) {
            File video = video(path.substring("/download/".length()));
            send(exchange, video == null ? 404 : 200, video == null ? new byte[0] : Files.readAllBytes(video.toPath()), "video/mp4");
            return;
        }
        String link = field(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
        if (link == null) {
            link = field(exchange.getRequestURI().getRawQuery());
        }
        File video = link == null ? null : video(URLDecoder.decode(lastSegment(link), UTF_8));
        String page = "<p>No video for this link.</p>";
        if (video != null) {
            String name = video.getName();
            String title = name.substring(0, name.length() - 4).replace("&", "&amp;").replace("<", "&lt;");
            page = "<div class=\"col-md-5 download-detail\"><h4>" + title + "</h4></div><table><tr>"
                    + "<td class=\"t-content4\"><a href=\"/" + URLEncoder.encode(name, UTF_8).replace("+", "%20")
                    + "\">Download</a></td></tr></table>";
        }
        send(exchange, 200, ("<html><body>" + page + "</body></html>").getBytes(UTF_8), "text/html; charset=utf-8");
    }

    /** The .mp4 file of the folder with this name, or null. */
    private File video(String name) {
        File file = new File(folder, name);
        boolean plainName = !name.contains("/") && !name.contains("\\");
        return plainName && name.toLowerCase().endsWith(".mp4") && file.isFile() ? file : null;
    }

    private static String lastSegment(String link) {
        String path = link.split("[?#]")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The decoded value of the field url in a form or query string, or null. */
    private static String field(String form) {
        if (form != null) {
            for (String pair : form.split("&")) {
                if (pair.startsWith("url=")) {
                    return URLDecoder.decode(pair.substring(4), UTF_8);
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        DownloadPageSite site = new DownloadPageSite(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serving " + args[1] + " at " + site.base());
    }
}
