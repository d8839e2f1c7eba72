// Stand-in for the app's API server (https://api.market.example/): HTTP on 127.0.0.1, documents, uploads, the APK.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    record Part(String name, String file, byte[] data) {}

    private final HttpServer http;
    private final Api api;
    final String base;
    final Path uploads;
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();

    /** Usage: ApiServer [port (0 = any free one)] [data file, default stubs/server/data.json]. */
    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("API server at " + s.base);
    }

    public static ApiServer start(int port) throws IOException {
        return start(port, "stubs/server/data.json");
    }

    public static ApiServer start(int port, String dataFile) throws IOException {
        return new ApiServer(port, Paths.get(dataFile));
    }

    private ApiServer(int port, Path dataFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + port() + "/";
        String text = Files.readString(dataFile, StandardCharsets.UTF_8).replace("{base}", base);
        uploads = Files.createTempDirectory("api-uploads");
        api = new Api(this, JsonParser.parseString(text).getAsJsonObject());
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to this phone (also printed on standard output). */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
            JsonObject reply = api.call(path, ex.getRequestHeaders(), type.startsWith("multipart/") ? multipart(body, type) : null,
                    new String(body, StandardCharsets.UTF_8));
            if (reply == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void get(HttpExchange ex, String path) throws IOException {
        String doc = path.startsWith("doc/") ? api.doc(path.substring(4)) : null;
        Path img = path.startsWith("upload/img/") ? file(path.substring(11)) : null;
        if (doc != null) {
            send(ex, 200, "text/html; charset=utf-8", doc.getBytes(StandardCharsets.UTF_8));
        } else if (img != null && Files.isRegularFile(img)) {
            send(ex, 200, Objects.toString(Files.probeContentType(img), "application/octet-stream"), Files.readAllBytes(img));
        } else if (path.startsWith("apk/") && path.endsWith(".apk")) {
            // Only the first four bytes, the ZIP local-file-header signature, are real; the other
            // 4092 bytes are random, seeded by the path's hash so the same path always gets the
            // same bytes. The body is therefore not a valid ZIP archive or APK, and any attempt to
            // unpack or install it fails.
            byte[] apk = new byte[4096];
            new Random(path.hashCode()).nextBytes(apk);
            System.arraycopy(new byte[]{'P', 'K', 3, 4}, 0, apk, 0, 4);
            send(ex, 200, "application/vnd.android.package-archive", apk);
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    Path file(String name) {
        Path p = uploads.resolve(name).normalize();
        return p.startsWith(uploads) ? p : uploads.resolve("-");
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static List<Part> multipart(byte[] b, String type) {
        byte[] d = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        for (int i = indexOf(b, d, 0), next; i >= 0; i = next) {
            int start = i + d.length + 2;
            next = indexOf(b, d, start);
            int sep = indexOf(b, gap, start);
            if (next < 0) break;
            if (sep > 0 && sep < next) {
                String head = new String(b, start, sep - start, StandardCharsets.UTF_8);
                parts.add(new Part(attr(head, "name"), attr(head, "filename"), Arrays.copyOfRange(b, sep + 4, next - 2)));
            }
        }
        return parts;
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }
}
