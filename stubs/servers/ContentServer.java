// Stand-in for the maker's content server, on loopback: it answers getwidgets and getportalcontent
// from a catalogue file (stubs/servers/catalogue.json), the sample data of a run.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentServer {
    private final JSONObject catalogue;
    private final HttpServer server;

    public ContentServer(int port, File catalogueFile) throws Exception {
        catalogue = new JSONObject(new String(Files.readAllBytes(catalogueFile.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/getwidgets", exchange -> handle(exchange, false));
        server.createContext("/getportalcontent/", exchange -> handle(exchange, true));
        server.start();
    }

    /** The base URL that the app's setting flashsdk.baseUrl takes. */
    public String getBaseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange, boolean portalContent) throws IOException {
        try {
            Map<String, String> query = query(exchange);
            answer(exchange, 200, portalContent ? portalContent(query) : widgets(query));
        } catch (Exception e) {
            answer(exchange, 500, "{}");
        }
    }

    private JSONObject widgets(Map<String, String> query) throws Exception {
        JSONObject service = catalogue.getJSONObject("services").optJSONObject(String.valueOf(query.get("IDService")));
        if (service == null)
            return new JSONObject().put("Error", 1);
        String country = query.containsKey("country") ? query.get("country") : catalogue.getString("defaultCountry");
        return new JSONObject().put("Error", 0)
                .put("Country", new JSONObject().put("Name", country))
                .put("Widgets", service.getJSONArray("Widgets"));
    }

    private JSONObject portalContent(Map<String, String> query) throws Exception {
        JSONObject service = catalogue.getJSONObject("services").optJSONObject(String.valueOf(query.get("IDService")));
        if (service == null)
            return new JSONObject().put("Error", 1);
        return new JSONObject().put("Error", 0)
                .put("Vertical", service.getString("Vertical"))
                .put("GamesResult", section("HTML5", service.getJSONArray("Games")))
                .put("VideosResult", section("Videos", service.getJSONArray("Videos")));
    }

    private static JSONObject section(String name, JSONArray categories) throws Exception {
        return new JSONObject().put("Content", new JSONArray().put(new JSONObject().put(name, categories)));
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0)
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        return query;
    }

    static void answer(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
