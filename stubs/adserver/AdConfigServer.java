// Stand-in for the ad-configuration server, which cannot be had here. It listens on this machine
// and answers the app's three calls from a data file: the ad statuses, the ad units of each
// application id it knows (an unknown id gets status "0"), and the device registrations, which it keeps.
package adserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdConfigServer implements HttpHandler {
    /** The device registrations received, each as its form fields. */
    public final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();
    private final JsonObject data;
    private final HttpServer server;

    /** Starts answering on the given port of this machine (0 for any free one). */
    public AdConfigServer(int port) throws IOException {
        data = new JsonParser().parse(Files.newBufferedReader(Paths.get("stubs/adserver/ads.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> fields = form(exchange.getRequestURI().getRawQuery());
        JsonObject answer = new JsonObject();
        if (path.endsWith("/getAdsStatus")) {
            answer.addProperty("status", "1");
            answer.add("ad_status", data.get("ad_status"));
        } else if (path.endsWith("/getAdsIdsList")) {
            JsonElement units = data.getAsJsonObject("ad_units").get(String.valueOf(fields.get("application_id")));
            answer.addProperty("status", units == null ? "0" : "1");
            if (units != null) {
                JsonArray list = new JsonArray();
                list.add(units);
                answer.add("ad_units", list);
            }
        } else if (path.endsWith("/updateUserDevice")) {
            Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            registrations.add(form(body.hasNext() ? body.next() : ""));
            answer.addProperty("status", "1");
        } else {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return fields;
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        return fields;
    }
}
