/*
 * Serves one canned HTTP answer on a loopback port and records every request it receives. The
 * constructor starts the server and sets kochbar.endpoint, so it has to run before the app builds
 * its API clients. close clears that property and stops the server, and try-with-resources ties
 * both steps to one block. Every path gets the same status and body, sent with a JSON content
 * type.
 */
package de.seltato.kochbar;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A local HTTP server on 127.0.0.1 for tests: answers every request with one fixed status and body
 * and records what it was sent. Points both API clients at itself through "kochbar.endpoint".
 */
public class LocalApi implements AutoCloseable {

    /** One received request. */
    public static class Call {
        public String method;
        public String uri;
        /**
         * Keys are case-insensitive, so a lookup of "content-type" finds "Content-Type"; only the
         * first value of a repeated header is kept.
         */
        public Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public String body;
    }

    /**
     * Calls are added on the server's thread, inside synchronized(calls).
     */
    public final List<Call> calls = new ArrayList<>();
    private final HttpServer server;

    public LocalApi(int status, String body) throws IOException {
        // Port 0 picks a free loopback port, which is read back for the endpoint property.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Call call = new Call();
            call.method = exchange.getRequestMethod();
            call.uri = exchange.getRequestURI().toString();
            // getRequestHeaders maps each name to a list of values, and v.get(0) keeps only the
            // first one.
            exchange.getRequestHeaders().forEach((k, v) -> call.headers.put(k, v.get(0)));
            call.body = read(exchange.getRequestBody());
            synchronized (calls) {
                calls.add(call);
            }
            // The content length is the UTF-8 byte count, not the string length, so bodies with
            // non-ASCII text are sent whole.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("kochbar.endpoint", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies the body in 4 KB chunks until read reports no more bytes, then decodes it all as
        // UTF-8.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Override
    public void close() {
        // System properties last for the whole JVM, so clearing this one keeps later tests from
        // inheriting this server's address.
        System.clearProperty("kochbar.endpoint");
        server.stop(0);
    }
}
