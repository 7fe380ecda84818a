package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * STAND-IN for the maker's ad and consent server and the app store's version lookup, which
 * can't be had here. A plain HTTP server on 127.0.0.1:8731 (the address in R.string.api_base_url
 * and R.string.store_version_url) that answers each request path with the file of that name in
 * its folder, or that name plus ".json"; anything else is a 404.
 */
public final class StandInServer {
    public static final int PORT = 8731;
    private static HttpServer server;
    private static volatile File folder;

    private StandInServer() {
    }

    /**
     * Starts the server once; a later call only points it at another folder.
     */
    public static synchronized void start(File servedFolder) throws IOException {
        folder = servedFolder;
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", StandInServer::answer);
            server.start();
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        try (InputStream body = exchange.getRequestBody()) {
            while (body.read() != -1) {
                // the posted body is read and dropped
            }
        }
        String path = exchange.getRequestURI().getPath();
        File file = new File(folder, path);
        if (!file.isFile()) {
            file = new File(folder, path + ".json");
        }
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".json") ? "application/json" : "text/html");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
