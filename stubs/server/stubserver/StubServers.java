package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Stand-in for the two servers the app talks to on port 80 of this machine (the hosts-file
 * setting jdk.net.hosts.file points their names here): the speed test server, which takes the
 * ping connects, serves GET /download?size=N with N bytes and reads POST /upload to its end; and
 * the geolocation service, whose GET /json/ answers the caller's address as "query" with the
 * fields looked up for it in stubs/geo.tsv.
 */
public class StubServers {
    public static final int PORT = 80;
    private static final String[] GEO_FIELDS = {"countryCode", "country", "region", "regionName", "city", "zip", "timezone", "lat", "lon", "org"};
    private static HttpServer server;

    /** Starts the servers unless they already run in this process or another. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 50);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/download", StubServers::download);
        server.createContext("/upload", StubServers::upload);
        server.createContext("/json/", StubServers::geolocation);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    private static void download(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        long size = query != null && query.startsWith("size=") ? Long.parseLong(query.substring(5)) : 0;
        exchange.sendResponseHeaders(200, size);
        byte[] chunk = new byte[8192];
        try (OutputStream out = exchange.getResponseBody()) {
            for (long left = size; left > 0; left -= chunk.length) {
                out.write(chunk, 0, (int) Math.min(chunk.length, left));
            }
        }
    }

    private static void upload(HttpExchange exchange) throws IOException {
        long received = 0;
        byte[] chunk = new byte[8192];
        try (InputStream in = exchange.getRequestBody()) {
            for (int n; (n = in.read(chunk)) > 0; ) {
                received += n;
            }
        }
        reply(exchange, "text/plain", Long.toString(received));
    }

    private static void geolocation(HttpExchange exchange) throws IOException {
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        StringBuilder json = new StringBuilder("{\"status\":\"success\",\"query\":\"").append(address).append('"');
        List<String> rows = Files.readAllLines(Path.of("stubs", "geo.tsv"), StandardCharsets.UTF_8);
        for (String row : rows) {
            String[] cells = row.split("\t");
            if (!row.startsWith("#") && address.startsWith(cells[0])) {
                for (int i = 0; i < GEO_FIELDS.length; i++) {
                    json.append(",\"").append(GEO_FIELDS[i]).append("\":\"").append(cells[i + 1]).append('"');
                }
                break;
            }
        }
        reply(exchange, "application/json", json.append('}').toString());
    }

    private static void reply(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
