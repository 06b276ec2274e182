// Stand-in for the Riffsy-style GIF API, which these machines can't reach: a small HTTP server on
// loopback (the JDK's com.sun.net.httpserver) that answers the app's calls from a catalogue file
// (catalogue/catalogue.txt by default) and serves the media files named in it.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ApiServer {
    public static final String CATALOGUE = "stubs/api/catalogue/catalogue.txt";

    final File folder;
    final List<String[]> tags = new ArrayList<>();
    final List<String[]> gifs = new ArrayList<>();
    final HttpServer server;
    final String host;
    /** How many API calls (tags, search) have arrived. */
    public final AtomicInteger calls = new AtomicInteger();

    /** Starts on a free loopback port. */
    public ApiServer(String catalogue) throws IOException {
        File file = new File(catalogue);
        folder = file.getAbsoluteFile().getParentFile();
        for (String line : Files.readAllLines(file.toPath())) {
            String[] fields = line.trim().split("\\s+");
            if (fields[0].equals("tag")) {
                tags.add(fields);
            } else if (fields[0].equals("gif")) {
                gifs.add(fields);
            }
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        host = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
        server.createContext("/v1/tags/", this::tags);
        server.createContext("/v1/search/", this::search);
        server.createContext("/media/", this::media);
        server.start();
    }

    /** The API's base address, as URLs.URL. */
    public String base() {
        return host + "v1/";
    }

    public void stop() {
        server.stop(0);
    }

    void tags(HttpExchange exchange) throws IOException {
        calls.incrementAndGet();
        String type = parameter(exchange, "type");
        if (parameter(exchange, "key") == null || type == null) {
            send(exchange, 400, "application/json", error("key and type are required"));
            return;
        }
        JsonArray list = new JsonArray();
        for (String[] tag : tags) {
            if (tag[1].equals(type)) {
                JsonObject item = new JsonObject();
                item.addProperty("image", host + "media/" + tag[3]);
                item.addProperty("name", tag[2]);
                item.addProperty("path", base() + "search/?tag=" + URLEncoder.encode(tag[2], StandardCharsets.UTF_8));
                item.addProperty("searchterm", tag[2]);
                list.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.add("tags", list);
        send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    void search(HttpExchange exchange) throws IOException {
        calls.incrementAndGet();
        String query = parameter(exchange, "tag");
        if (parameter(exchange, "key") == null || query == null) {
            send(exchange, 400, "application/json", error("key and tag are required"));
            return;
        }
        JsonArray results = new JsonArray();
        for (String[] gif : gifs) {
            List<String> gifTags = Arrays.asList(gif).subList(3, gif.length);
            if (gifTags.stream().anyMatch(t -> t.equalsIgnoreCase(query.trim()))) {
                JsonObject tinygif = new JsonObject();
                tinygif.addProperty("preview", host + "media/" + gif[1]);
                tinygif.addProperty("url", host + "media/" + gif[1]);
                JsonObject mp4 = new JsonObject();
                mp4.addProperty("preview", host + "media/" + gif[1]);
                mp4.addProperty("url", host + "media/" + gif[2]);
                JsonObject media = new JsonObject();
                media.add("tinygif", tinygif);
                media.add("mp4", mp4);
                JsonArray mediaList = new JsonArray();
                mediaList.add(media);
                JsonObject result = new JsonObject();
                result.addProperty("created", String.valueOf(new File(folder, gif[1]).lastModified() / 1000));
                result.add("media", mediaList);
                results.add(result);
            }
        }
        JsonObject body = new JsonObject();
        body.add("results", results);
        send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    void media(HttpExchange exchange) throws IOException {
        String name = new File(exchange.getRequestURI().getPath()).getName();
        File file = new File(folder, name);
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, name.endsWith(".mp4") ? "video/mp4" : "image/gif", Files.readAllBytes(file.toPath()));
        }
    }

    /** The first value of a query parameter, or null when it is absent or empty. */
    static String parameter(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2 && parts[0].equals(name) && !parts[1].isEmpty()) {
                    return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    static byte[] error(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
