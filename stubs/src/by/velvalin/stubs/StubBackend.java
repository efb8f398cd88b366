/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on loopback that
 * answers the app's actions (get-main, get-fly-from, get-fly-to, get-category-pages, get-page)
 * from a JSON data file such as stubs/backend-data.json, and serves the images under stubs/img.
 */
package by.velvalin.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubBackend {

    /** Articles a page of get-main. */
    public static final int PAGE_SIZE = 10;

    static class Place {
        String name;
        String url;
    }

    static class Group {
        String name;
        List<Place> items;
    }

    static class Article {
        String title;
        String description;
        String published;
        String image;
        String url;
        String body;
        List<String> categories;
    }

    static class Data {
        List<Place> from;
        List<Group> to;
        List<Article> articles;
    }

    private final Gson mGson = new Gson();
    private final Data mData;
    private final File mImages;
    private final HttpServer mServer;

    private StubBackend(File dataFile) throws IOException {
        try (Reader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            mData = mGson.fromJson(reader, Data.class);
        }
        // Newest first, as the feed and category pages list them.
        mData.articles.sort(Comparator.comparing((Article a) -> a.published).reversed());
        mImages = new File(dataFile.getParentFile(), "img");
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts a server on a free loopback port with the given data file. */
    public static StubBackend start(File dataFile) throws IOException {
        return new StubBackend(dataFile);
    }

    /** The address that the app's Constants.API.HOST takes (the velvalin.api.host property). */
    public String host() {
        return base() + "/velvalin/api.php";
    }

    private String base() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            File image = new File(mImages, path.substring("/img/".length()));
            answer(exchange, image.isFile() ? 200 : 404, "image/png",
                    image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0]);
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Object body;
        switch (String.valueOf(query.get("action"))) {
            case "get-main":
                int page = Integer.parseInt(query.getOrDefault("page", "1"));
                int from = Math.min(Math.max(page - 1, 0) * PAGE_SIZE, mData.articles.size());
                body = entries(mData.articles.subList(from,
                        Math.min(from + PAGE_SIZE, mData.articles.size())));
                break;
            case "get-fly-from":
                body = mData.from;
                break;
            case "get-fly-to":
                body = mData.to;
                break;
            case "get-category-pages":
                List<Article> inCategory = new ArrayList<>();
                for (Article article : mData.articles) {
                    if (article.categories.contains(query.get("category_url"))) {
                        inCategory.add(article);
                    }
                }
                body = entries(inCategory);
                break;
            case "get-page":
                body = item(query.get("url"));
                break;
            default:
                body = null;
        }
        byte[] json = mGson.toJson(body).getBytes(StandardCharsets.UTF_8);
        answer(exchange, body == null ? 404 : 200, "application/json; charset=utf-8", json);
    }

    /** The feed's entries: the fields of the app's Resort. */
    private List<JsonObject> entries(List<Article> articles) {
        List<JsonObject> entries = new ArrayList<>();
        for (Article article : articles) {
            JsonObject entry = new JsonObject();
            entry.addProperty("title", article.title);
            entry.addProperty("description", article.description);
            entry.addProperty("published", article.published);
            entry.addProperty("image", image(article));
            entry.addProperty("url", article.url);
            entries.add(entry);
        }
        return entries;
    }

    /** One article as the app's ResortItem, its description the article's HTML. */
    private JsonObject item(String url) {
        for (Article article : mData.articles) {
            if (article.url.equals(url)) {
                JsonObject item = new JsonObject();
                item.addProperty("title", article.title);
                item.addProperty("description", article.body);
                item.addProperty("image", image(article));
                item.addProperty("published", article.published);
                return item;
            }
        }
        return null;
    }

    /** An image named in the data file is served from this server's img folder. */
    private String image(Article article) {
        return article.image.startsWith("http") ? article.image : base() + "/img/" + article.image;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
