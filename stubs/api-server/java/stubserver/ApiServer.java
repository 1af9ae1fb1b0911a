/*
 * Stand-in for the app's recipe web API (de.seltato.kochbar), for local runs and tests.
 * Not the real service: it keeps its state in memory, seeded from seed.json.
 */
package stubserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP/1.1 server on 127.0.0.1. It is written on a plain ServerSocket rather than the
 * JDK's HttpServer because error answers must carry the error code as the reason phrase
 * ("HTTP/1.1 401 USERNAME_PASSWORD_WRONG"): NormalLoginPresenter and LoginForgotFragmentPresenter
 * only see Retrofit's "HTTP 401 <reason>" message, and HttpServer always sends its own phrase.
 *
 * <pre>
 *   ApiServer server = ApiServer.start(0);   // 0 = any free port
 *   KochbarService.setEndPoint(server.baseUrl());
 *   ...
 *   server.stop();
 * </pre>
 */
public final class ApiServer {

    private final ServerSocket serverSocket;
    private final String baseUrl;
    private final Api api;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver-connection");
        t.setDaemon(true);
        return t;
    });
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
    private final Thread acceptor;
    private volatile boolean running = true;

    private ApiServer(ServerSocket serverSocket) throws IOException {
        this.serverSocket = serverSocket;
        this.baseUrl = "http://127.0.0.1:" + serverSocket.getLocalPort() + "/";
        // The seed's "{base}" placeholders become this server's own address.
        this.api = new Api(Store.load(baseUrl.substring(0, baseUrl.length() - 1)));
        this.acceptor = new Thread(this::acceptLoop, "stubserver-accept");
        this.acceptor.setDaemon(true);
        this.acceptor.start();
    }

    /** Starts a server with freshly seeded state on 127.0.0.1:port (0 = any free port). */
    public static ApiServer start(int port) throws IOException {
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        try {
            socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
            return new ApiServer(socket);
        } catch (IOException | RuntimeException e) {
            socket.close();
            throw e;
        }
    }

    /** "http://127.0.0.1:PORT/", suitable for KochbarService.setEndPoint and R.string.service_endpoint. */
    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** The video player's reports received on GET /video/event so far, oldest first, as query parameters. */
    public List<Map<String, String>> videoReports() {
        return api.videoReports;
    }

    /** Closes the listening socket and every open connection. */
    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Socket s : connections) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        workers.shutdownNow();
    }

    /** Usage: java -cp gson.jar:classes stubserver.ApiServer [port]. Prints the base URL, then serves until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ApiServer server = start(port);
        System.out.println(server.baseUrl());
        System.out.flush();
        server.acceptor.join();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = serverSocket.accept();
                connections.add(s);
                workers.execute(() -> serve(s));
            } catch (IOException e) {
                if (running) e.printStackTrace();
            }
        }
    }

    /** Serves requests on one connection, keeping it open unless the client asks to close. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(60_000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            while (running) {
                String requestLine = readLine(in);
                while (requestLine != null && requestLine.isEmpty()) requestLine = readLine(in);
                if (requestLine == null) return;
                String[] parts = requestLine.split(" ");
                if (parts.length != 3) {
                    write(out, Response.error(400, "BAD_REQUEST"), true, false);
                    return;
                }
                Map<String, String> headers = readHeaders(in);
                if (headers == null) return;
                if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                byte[] body = readBody(in, headers);
                boolean close = "close".equalsIgnoreCase(headers.get("connection")) || "HTTP/1.0".equals(parts[2]);
                Response response = api.handle(new Request(parts[0], parts[1], headers, body));
                write(out, response, close, "HEAD".equals(parts[0]));
                if (close) return;
            }
        } catch (SocketException e) {
            // closed by stop() or by the client
        } catch (IOException e) {
            // read timeout or broken connection: drop it
        } finally {
            connections.remove(socket);
        }
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (String line = readLine(in); ; line = readLine(in)) {
            if (line == null) return null;
            if (line.isEmpty()) return headers;
            int colon = line.indexOf(':');
            if (colon <= 0) continue;
            String name = line.substring(0, colon).trim().toLowerCase();
            String value = line.substring(colon + 1).trim();
            headers.merge(name, value, (a, b) -> a + (name.equals("cookie") ? "; " : ", ") + b);
        }
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String sizeLine = readLine(in);
                if (sizeLine == null) throw new IOException("truncated chunked body");
                int size = Integer.parseInt(sizeLine.split(";")[0].trim(), 16);
                if (size == 0) break;
                body.write(readExactly(in, size));
                readLine(in);
            }
            while (true) {
                String trailer = readLine(in);
                if (trailer == null || trailer.isEmpty()) break;
            }
            return body.toByteArray();
        }
        String length = headers.get("content-length");
        return length == null ? new byte[0] : readExactly(in, Integer.parseInt(length.trim()));
    }

    private static byte[] readExactly(InputStream in, int n) throws IOException {
        byte[] bytes = in.readNBytes(n);
        if (bytes.length != n) throw new IOException("truncated body");
        return bytes;
    }

    /** One CRLF- or LF-terminated line in ISO-8859-1, or null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') break;
            if (line.size() > 65536) throw new IOException("line too long");
            line.write(b);
        }
        if (b == -1 && line.size() == 0) return null;
        String s = line.toString(StandardCharsets.ISO_8859_1);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static void write(OutputStream out, Response r, boolean close, boolean headOnly) throws IOException {
        StringBuilder head = new StringBuilder()
                .append("HTTP/1.1 ").append(r.status).append(' ').append(r.reason).append("\r\n")
                .append("Content-Type: ").append(r.contentType).append("\r\n")
                .append("Content-Length: ").append(r.body.length).append("\r\n")
                .append("Connection: ").append(close ? "close" : "keep-alive").append("\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!headOnly) out.write(r.body);
        out.flush();
    }
}
