// Stand-in for the SDK's servers and the sounds' host: a local HTTP server for this machine.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the servers the app's SDK talks to (config, strategy, reports) and for the host of
 * the training sounds: a JDK HttpServer on 127.0.0.1 at the port the app's settings name. It
 * records the body of every POST it gets, per path, and answers each path as it is told: the
 * config file it is given, encrypted (AES/CBC/PKCS5, upper-case hex) with the key and iv the app
 * is set to; a fixed status and body; or short WAV files built here. Other paths answer 404.
 */
public final class LocalServer {
    private interface Answer {
        byte[] body() throws Exception;
    }

    private static final class Route {
        final int status;
        final Answer answer;

        Route(int status, Answer answer) {
            this.status = status;
            this.answer = answer;
        }
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, List<String>> posts = new ConcurrentHashMap<>();
    private volatile String soundPrefix;

    public LocalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts on the port of the first 127.0.0.1 address in the app's settings
     * (src/main/res/values/settings.xml, read from the project directory).
     */
    public static LocalServer atSettingsPort() throws IOException {
        Matcher address = Pattern.compile("http://127\\.0\\.0\\.1:(\\d+)/")
                .matcher(read(new File("src/main/res/values/settings.xml")));
        if (!address.find()) {
            throw new IOException("no 127.0.0.1 address in the settings");
        }
        return new LocalServer(Integer.parseInt(address.group(1)));
    }

    /** Answers POSTs to path with the config file, encrypted as a whole (ConfigFetcher's answer). */
    public void serveConfig(String path, File configFile, String key, String iv) {
        routes.put(path, new Route(200, () -> utf8(encryptToHex(read(configFile), key, iv))));
    }

    /** Answers path with this status and body (an error status, or a report server's reply). */
    public void answer(String path, int status, String body) {
        routes.put(path, new Route(status, () -> utf8(body)));
    }

    /** Answers GETs of prefix + name + ".wav" with a short tone. */
    public void serveSounds(String prefix) {
        soundPrefix = prefix;
    }

    /** The bodies of the POSTs path got, oldest first. */
    public List<String> posts(String path) {
        return posts.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>());
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] request = readAll(exchange.getRequestBody());
        if ("POST".equals(exchange.getRequestMethod())) {
            posts(path).add(new String(request, StandardCharsets.UTF_8));
        }
        Route route = routes.get(path);
        if (route == null && soundPrefix != null && path.startsWith(soundPrefix) && path.endsWith(".wav")) {
            route = new Route(200, LocalServer::wav);
        }
        int status = 404;
        byte[] body = new byte[0];
        if (route != null) {
            try {
                body = route.answer.body();
                status = route.status;
            } catch (Exception e) {
                status = 500;
                body = utf8(String.valueOf(e));
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** 0.1 s of a 400 Hz square wave, 8 kHz 8-bit mono PCM. */
    private static byte[] wav() {
        int samples = 800;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(utf8("RIFF"), 0, 4);
        writeInt(out, 36 + samples, 4);
        out.write(utf8("WAVEfmt "), 0, 8);
        writeInt(out, 16, 4);
        writeInt(out, 1, 2);
        writeInt(out, 1, 2);
        writeInt(out, 8000, 4);
        writeInt(out, 8000, 4);
        writeInt(out, 1, 2);
        writeInt(out, 8, 2);
        out.write(utf8("data"), 0, 4);
        writeInt(out, samples, 4);
        for (int i = 0; i < samples; i++) {
            out.write((i / 10) % 2 == 0 ? 0xC0 : 0x40);
        }
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }

    private static String encryptToHex(String content, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(utf8(key), "AES"), new IvParameterSpec(utf8(iv)));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(utf8(content))) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
