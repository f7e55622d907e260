/**
 * Stand-in for the content platform's API servers (the hosts of constant/UrlConstant and the literal URLs of the
 * servants): a small HTTP server on 127.0.0.1 that answers every endpoint the plug-in requests with JSON computed from
 * a data file (ContentStore) and the request, and serves the files the replies name under /files/.
 *
 * Start alone (after the build, from the project root):
 * <pre>
 *   java -cp target/classes:$(cat cp.txt) com.calbedor.stubserver.ContentServer 8080 stubs/data/content.json
 * </pre>
 * (cp.txt: the test class path, e.g. from {@code mvn dependency:build-classpath -Dmdep.outputFile=cp.txt}; only Gson
 * is needed.) Both arguments are optional: port 0 picks a free port, the data file defaults to stubs/data/content.json
 * relative to the working directory. Then point the program's hosts at it, e.g. {@code -Dahnet.hosts=*.example=8080}
 * (see com.calbedor.net.HostsSetting). In a launcher or test: {@code ContentServer.start(0, file)}, {@code getPort()},
 * {@code stop()}. {@code -Dcontentserver.log=true} prints one line per request.
 *
 * Routing is by path (the version segments of the hosts are ignored; the original host arrives in X-Original-Host).
 * Replies: {"returncode":0,"message":"","result":...}; an unknown id, a missing sign-in (the user token "au",
 * "pcpopclub", "authorization" or "auth", mapped to the data file's users) or bad input get returncode != 0 and a
 * message; an unknown path gets HTTP 404.
 */
package com.calbedor.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentServer {
    private static final String TAG = "ContentServer";
    /** The data file used when none is named, relative to the working directory (the project root under surefire). */
    public static final String DEFAULT_DATA = "stubs/data/content.json";
    private static final boolean LOG = Boolean.getBoolean("contentserver.log");

    /** One handler per endpoint; returns a JsonElement (sent as JSON), a String (sent as HTML) or a Reply. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A raw reply: status, content type, bytes. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A file part of a multipart body. */
    public static class Part {
        public String fileName = "";
        public String type = "application/octet-stream";
        public byte[] bytes = new byte[0];
    }

    /** The request as the handlers see it: query and form fields in one map, file parts, path groups of the route. */
    public static class Request {
        public String method;
        public String path;
        public String host;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, Part> files = new HashMap<>();
        public Matcher match;

        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        public long num(String name, long def) {
            try {
                return Long.parseLong(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The first non-empty of the named fields. */
        public String any(String... names) {
            for (String n : names) if (!p(n).isEmpty()) return p(n);
            return "";
        }
    }

    private static class Route {
        final Pattern pattern;
        final Handler handler;

        Route(Pattern pattern, Handler handler) {
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final ContentStore mStore;
    private final List<Route> mRoutes = new ArrayList<>();

    private ContentServer(int port, File dataFile) throws IOException {
        mStore = new ContentStore(dataFile);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mStore.setSelfBase("http://127.0.0.1:" + getPort());
        new FeedApi(mStore).register(this);
        new ActionApi(mStore).register(this);
        regex("^/files/(.+)$", this::file);
        regex("^/img/(.+)$", this::file); // static assets the code names by address (static.example/img/...)
        mServer.createContext("/", this::exchange);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, TAG);
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with the content of dataFile. */
    public static ContentServer start(int port, File dataFile) throws IOException {
        return new ContentServer(port, dataFile);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public ContentStore getStore() {
        return mStore;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        ContentServer server = start(port, data);
        System.out.println(TAG + ": serving " + data + " on http://127.0.0.1:" + server.getPort());
    }

    /** Registers a handler for paths ending with this text (compared without case). */
    void route(Handler handler, String... suffixes) {
        for (String s : suffixes) {
            mRoutes.add(new Route(Pattern.compile(Pattern.quote(s.toLowerCase(Locale.ROOT)) + "$"), handler));
        }
    }

    /** Registers a handler for paths (lower-cased) matching this pattern; its groups are in Request.match. */
    void regex(String pattern, Handler handler) {
        mRoutes.add(new Route(Pattern.compile(pattern), handler));
    }

    // ---- replies ----

    public static JsonObject ok(Object result) {
        return ContentStore.o("returncode", 0, "message", "", "result", result);
    }

    public static JsonObject err(int code, String message) {
        return ContentStore.o("returncode", code, "message", message);
    }

    /** An error for callers that read an int "result" unconditionally. */
    public static JsonObject errInt(int code, String message) {
        return ContentStore.o("returncode", code, "message", message, "result", -1);
    }

    // ---- exchange ----

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = parse(ex);
            reply = dispatch(req);
            if (LOG) System.err.println(TAG + ": " + req.method + " " + req.host + req.path + " " + req.params.keySet() + " -> " + reply.status);
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, err(500, "server error: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(Request req) throws Exception {
        String path = req.path.replaceAll("/{2,}", "/").toLowerCase(Locale.ROOT);
        for (Route r : mRoutes) {
            Matcher m = r.pattern.matcher(path);
            if (m.find()) {
                req.match = m;
                Object out;
                synchronized (mStore) {
                    out = r.handler.handle(req);
                }
                if (out instanceof Reply) return (Reply) out;
                if (out instanceof JsonElement) return json(200, (JsonElement) out);
                return new Reply(200, "text/html; charset=utf-8", String.valueOf(out).getBytes(StandardCharsets.UTF_8));
            }
        }
        return json(404, err(404, "no such endpoint: " + req.path));
    }

    private static Reply json(int status, JsonElement e) {
        return new Reply(status, "application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Object file(Request req) throws IOException {
        String name = req.path.startsWith("/img/") ? req.path.substring(1) : req.path.substring(req.path.indexOf("/files/") + 7);
        ContentStore.Blob b = name.startsWith("upload/") ? mStore.uploads.get(name.substring(7)) : null;
        if (name.startsWith("media/")) {
            ContentStore.Media m = mStore.media.get(name.substring(6).replaceAll("\\.mp4$", ""));
            if (m != null) b = m.blob;
        }
        if (b != null) return new Reply(200, b.type, b.bytes.toByteArray());
        File root = new File(mStore.dataDir, "files").getCanonicalFile();
        File f = new File(root, name).getCanonicalFile();
        if (!f.getPath().startsWith(root.getPath() + File.separator)) return json(404, err(404, "no such file: " + name));
        if (f.isFile()) return new Reply(200, typeOf(f.getName()), Files.readAllBytes(f.toPath()));
        File dir = new File(f.getPath().replaceAll("\\.zip$", ""));
        if (!name.endsWith(".zip") || !dir.isDirectory()) return json(404, err(404, "no such file: " + name));
        return new Reply(200, "application/zip", zip(dir));
    }

    /** A folder of the data directory as a zip (entries relative to the folder, folders first as "name/" entries, as zip -r
     *  writes them), e.g. an H5 update package. */
    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zos = new java.util.zip.ZipOutputStream(bos);
             java.util.stream.Stream<java.nio.file.Path> walk = Files.walk(dir.toPath())) {
            for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) walk.sorted()::iterator) {
                String entry = dir.toPath().relativize(p).toString().replace(File.separatorChar, '/');
                if (entry.isEmpty()) continue;
                boolean folder = Files.isDirectory(p);
                zos.putNextEntry(new java.util.zip.ZipEntry(folder ? entry + "/" : entry));
                if (!folder) zos.write(Files.readAllBytes(p));
                zos.closeEntry();
            }
        }
        return bos.toByteArray();
    }

    static String typeOf(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".zip")) return "application/zip";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        return "application/octet-stream";
    }

    // ---- request parsing ----

    private static Request parse(HttpExchange ex) throws IOException {
        Request req = new Request();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getRawPath();
        String host = ex.getRequestHeaders().getFirst("X-Original-Host");
        req.host = host != null ? host : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        form(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[16384];
            for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
            body = bos.toByteArray();
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) multipart(body, m.group(1), req);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(k, v);
            }
        }
    }

    private static void multipart(byte[] body, String boundary, Request req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            int next = indexOf(body, delim, headEnd + 4);
            int end = next < 0 ? body.length : next - 2;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher ctype = Pattern.compile("(?i)content-type:\\s*([^\\r\\n;]+)").matcher(head);
            if (name.find()) {
                byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
                if (file.find()) {
                    Part p = new Part();
                    p.fileName = file.group(1);
                    if (ctype.find()) p.type = ctype.group(1).trim();
                    p.bytes = value;
                    req.files.put(name.group(1), p);
                } else {
                    req.params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int k = 0; k < what.length; k++) if (data[i + k] != what[k]) continue outer;
            return i;
        }
        return -1;
    }
}
