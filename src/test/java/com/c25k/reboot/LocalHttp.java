package com.c25k.reboot;

import com.c25k.reboot.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * For tests: a local server that answers GET /HOST/PATH from {@link #files} (404 when absent) and
 * records each request; the app's server setting points at it while it is open.
 */
public class LocalHttp implements AutoCloseable {
    public final Map<String, String> files = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public LocalHttp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            String body = files.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(Utils.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Points the app's servers at a closed port: every fetch fails at once. */
    public static void serverDown() {
        System.setProperty(Utils.SERVER_PROPERTY, "http://127.0.0.1:1");
    }

    @Override
    public void close() {
        server.stop(0);
        serverDown();
    }
}
