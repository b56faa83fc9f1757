package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the outside venue search that the address screen's nearby tab calls
 * (api.foursquare.com/v2/venues/search): a small HTTP server on 127.0.0.1, reached through
 * HostRoutes, answering in that service's JSON shape (response.venues[].name and
 * location.address/lat/lng). Without a query it lists a few venues around "ll"; with one, venues
 * named after the query. Each venue's address names its point in the backend stand-in's street
 * grid ("Rua S23551, 46633": latitude and longitude in thousandths), so it reads back there.
 */
public final class VenueSearchStandIn {

    public static final String HOST = "api.foursquare.com";
    private static final String[] KINDS = {"Bakery", "Pharmacy", "Market", "Bus station"};

    private HttpServer server;

    /** Starts and routes the venue host here; returns the local base URL. */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        HostRoutes.route(HOST, base);
        return base;
    }

    public synchronized void stop() {
        HostRoutes.unroute(HOST);
        if (server != null) server.stop(0);
        server = null;
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        int code = 200;
        String json;
        String[] ll = q.getOrDefault("ll", "").split(",");
        // Only ll and query are read, and any other path answers 400. Credentials, radius, limit
        // and other parameters change nothing here, whereas the real venue search checks
        // credentials and honours limit and radius.
        if (!ex.getRequestURI().getPath().equals("/v2/venues/search") || ll.length != 2) {
            code = 400;
            json = "{\"meta\":{\"code\":400}}";
        } else {
            double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
            String query = q.getOrDefault("query", "").trim();
            StringBuilder venues = new StringBuilder();
            int count = query.isEmpty() ? KINDS.length : 3;
            for (int i = 0; i < count; i++) {
                String name = query.isEmpty() ? KINDS[i] : i == 0 ? query : query + " " + (i + 1);
                double vLat = lat + 0.002 * (i + 1), vLng = lng - 0.001 * (i + 1);
                long row = Math.round(vLat * 1000), col = Math.round(vLng * 1000);
                String address = "Rua " + (row < 0 ? "S" : "N") + Math.abs(row) + ", " + Math.abs(col);
                if (venues.length() > 0) venues.append(',');
                // lat and lng go out as JSON strings snapped to the grid, where the real service
                // sends numbers, and quotes and backslashes are dropped from names rather than
                // escaped.
                venues.append("{\"id\":\"v").append(i + 1).append("\",\"name\":\"").append(name.replace("\\", "").replace("\"", ""))
                        .append("\",\"location\":{\"address\":\"").append(address).append("\",\"lat\":\"")
                        .append(String.format(Locale.ROOT, "%.6f", row / 1000.0)).append("\",\"lng\":\"")
                        .append(String.format(Locale.ROOT, "%.6f", col / 1000.0)).append("\"}}");
            }
            json = "{\"meta\":{\"code\":200},\"response\":{\"venues\":[" + venues + "]}}";
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        ex.close();
    }
}
