package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Replacement server: stands in on loopback for the weather service and the video API that the
 * app calls, answering from the small data files in stubs/resources/replacement and serving the
 * images they name under /images/.
 */
public class ReplacementServer {

    private final HttpServer server;

    private ReplacementServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on loopback; port 0 takes a free one. */
    public static ReplacementServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(
            new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        WeatherRoutes.register(server);
        VideoRoutes.register(server);
        server.createContext("/images/", exchange -> {
            try (InputStream in = resource(exchange.getRequestURI().getPath())) {
                if (in == null) {
                    send(exchange, 404, "image/png", new byte[0]);
                } else {
                    send(exchange, 200, "image/png", in.readAllBytes());
                }
            }
        });
        server.start();
        return new ReplacementServer(server);
    }

    /** The base URL to point the app's settings at, ending with a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    static InputStream resource(String path) {
        return ReplacementServer.class.getResourceAsStream("/replacement" + path);
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body)
        throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8",
            json.getBytes(StandardCharsets.UTF_8));
    }
}
