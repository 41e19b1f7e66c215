/*
 * Stand-in for the app's backend, which cannot be had: one HTTP server on 127.0.0.1 serving the
 * User, Storage (net disk), Meizhi and Doc APIs the app calls through QhDataProvider (replies in
 * QhWebAPIBase's {result, code, success, error} envelope), the image URLs the app builds (head
 * icons, covers, document pages and thumbnails), and WeChat's OAuth web API endpoints
 * (/sns/oauth2/access_token, /sns/userinfo) that the WeChat sign-in calls, and the policy and help
 * pages (/policy/service, /policy/privacy, /help). State is kept in memory;
 * categories, tags, recommended tags, hot keywords and albums come from data.json. SMS codes (the
 * stand-in for the SMS gateway) are printed to stdout as "SMS <phone> <purpose> <code>".
 *
 * Run (from the project root, where stubs/server/data.json is found):
 *   G=~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar
 *   javac -d target-server -cp $G $(find stubs/server -name '*.java')
 *   java -cp target-server:$G standin.server.StandInServer [port, default 18080] [path of data.json]
 * In-process: StandInServer.start(18080); StandInServer.reset(); StandInServer.lastSmsCode(phone);
 * StandInServer.stop();
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    public static final int DEFAULT_PORT = 18080;

    static final Gson GSON = new Gson();
    private static final Gson ENVELOPE_GSON = new GsonBuilder().serializeNulls().create();

    private static HttpServer server;
    private static ExecutorService executor;
    private static volatile State state;
    private static String dataPath;
    private static final List<Route> ROUTES = new ArrayList<>();

    static {
        UserApi.register();
        StorageApi.register();
        MeizhiApi.register();
        DocApi.register();
        WeChatApi.register();
        // The plain web pages the manifest points at: user agreement, privacy policy and help.
        page("/policy/service", "用户协议", "使用本应用即表示您同意按本协议使用其账号、作品和素材服务。");
        page("/policy/privacy", "隐私政策", "本应用只保存提供服务所需的账号信息和您上传的内容，不向第三方提供。");
        page("/help", "帮助", "在广场浏览作品，点底部中间的按钮新建作品，在“我的”里管理作品、素材和账号。");
    }

    private StandInServer() {}

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        if (args.length > 1) dataPath = args[1];
        start(port);
        System.out.println("Stand-in server listening on http://127.0.0.1:" + port);
    }

    /** Starts (or restarts) the server on 127.0.0.1:port with fresh state; returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        System.setProperty("java.awt.headless", "true");
        state = new State(loadData());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", StandInServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** Drops all accounts, files, meizhi, SMS codes, etc. and reloads data.json. */
    public static synchronized void reset() {
        state = new State(loadData());
    }

    /** The newest SMS code sent to phone (any purpose), or null. */
    public static String lastSmsCode(String phone) {
        return lastSmsCode(phone, null);
    }

    /** The newest SMS code sent to phone for purpose ("login", "bind" or "reset"), or null. */
    public static String lastSmsCode(String phone, String purpose) {
        State s = state;
        if (s == null) return null;
        synchronized (s) {
            for (int i = s.sms.size() - 1; i >= 0; i--) {
                Model.Sms m = s.sms.get(i);
                if (m.phone.equals(phone) && (purpose == null || purpose.equals(m.purpose))) return m.code;
            }
        }
        return null;
    }

    private static JsonObject loadData() {
        List<String> candidates = new ArrayList<>();
        if (dataPath != null) candidates.add(dataPath);
        if (System.getProperty("standin.data") != null) candidates.add(System.getProperty("standin.data"));
        candidates.addAll(Arrays.asList("stubs/server/data.json", "data.json", "../stubs/server/data.json"));
        try {
            for (String c : candidates) {
                File f = new File(c);
                if (f.isFile()) return GSON.fromJson(Files.readString(f.toPath()), JsonObject.class);
            }
            try (InputStream in = StandInServer.class.getResourceAsStream("/standin/server/data.json")) {
                if (in != null) return GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data.json", e);
        }
        throw new IllegalStateException("data.json not found (tried " + candidates + "; set -Dstandin.data=path)");
    }

    // ---------------------------------------------------------------- routing

    interface Handler {
        Object handle(State s, Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segs;
        final Handler h;
        Route(String method, String pattern, Handler h) {
            this.method = method;
            this.segs = pattern.substring(1).split("/", -1);
            this.h = h;
        }
        boolean matches(String m, List<String> path) {
            if (!method.equals(m) || path.size() != segs.length) return false;
            for (int i = 0; i < segs.length; i++)
                if (!segs[i].equals("*") && !segs[i].equals(path.get(i))) return false;
            return true;
        }
    }

    /** Registers a route; "*" matches one path segment (possibly empty). First match wins. */
    static void route(String method, String pattern, Handler h) {
        ROUTES.add(new Route(method, pattern, h));
    }

    private static void page(String path, String title, String text) {
        byte[] html = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        route("GET", path, (s, r) -> new Raw(200, "text/html; charset=utf-8", html));
    }

    /** A business failure: HTTP 200 with success false and this text. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Fail(String msg) { super(msg, null, false, false); }
    }

    /** A missing or unknown token on an endpoint that needs one: HTTP 401. */
    static final class Unauthorized extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Unauthorized() { super("未登录或登录已过期", null, false, false); }
    }

    /** A reply that is not the envelope: raw bytes (images, downloads) or plain JSON (WeChat). */
    static final class Raw {
        final int status;
        final String contentType;
        final byte[] body;
        Raw(int status, String contentType, byte[] body) { this.status = status; this.contentType = contentType; this.body = body; }
        static Raw json(Object o) { return new Raw(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8)); }
        static Raw notFound() { return new Raw(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8)); }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Raw out;
        try {
            Req r = new Req(ex);
            Route found = null;
            for (Route rt : ROUTES) if (rt.matches(r.method, r.segs)) { found = rt; break; }
            if (found == null) {
                out = envelope(404, null, false, "no such endpoint: " + r.method + " " + ex.getRequestURI().getRawPath());
            } else {
                State s = state;
                synchronized (s) {
                    Object res = found.h.handle(s, r);
                    out = res instanceof Raw ? (Raw) res : envelope(200, GSON.toJsonTree(res), true, null);
                }
            }
        } catch (Fail f) {
            out = envelope(200, null, false, f.getMessage(), 400);
        } catch (Unauthorized u) {
            out = envelope(401, null, false, u.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out = envelope(500, null, false, "server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", out.contentType);
        ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
        ex.close();
    }

    private static Raw envelope(int status, JsonElement result, boolean success, String error) {
        return envelope(status, result, success, error, status);
    }

    private static Raw envelope(int status, JsonElement result, boolean success, String error, int code) {
        JsonObject o = new JsonObject();
        o.add("result", result == null ? JsonNull.INSTANCE : result);
        o.addProperty("code", code);
        o.addProperty("success", success);
        if (error == null) o.add("error", JsonNull.INSTANCE); else o.addProperty("error", error);
        return new Raw(status, "application/json; charset=utf-8", ENVELOPE_GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- requests

    /** One uploaded file part. */
    static final class Upload {
        final String name;
        final byte[] bytes;
        Upload(String name, byte[] bytes) { this.name = name; this.bytes = bytes; }
    }

    /** A parsed request: decoded path segments, query + form fields, uploaded files, bearer token. */
    static final class Req {
        final String method;
        final List<String> segs = new ArrayList<>();
        final Map<String, String> params = new HashMap<>();
        final List<Upload> files = new ArrayList<>();
        final String token;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase();
            String raw = ex.getRequestURI().getRawPath();
            for (String seg : raw.substring(1).split("/", -1)) segs.add(decode(seg, false));
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
                if (m.find()) parseMultipart(body, m.group(1).trim());
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String t = "";
            if (auth != null) {
                auth = auth.trim();
                t = auth.regionMatches(true, 0, "bearer", 0, 6) ? auth.substring(6).trim() : auth;
            }
            if (t.isEmpty() && params.containsKey("token")) t = params.get("token").trim();
            token = t;
        }

        String seg(int i) { return segs.get(i); }

        int intSeg(int i) { return toInt(segs.get(i)); }

        /** A form/query field, "" when absent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        int intP(String name) { return toInt(p(name).trim()); }

        static int toInt(String s) {
            try {
                return Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                throw new Fail("参数错误: " + s);
            }
        }

        private void parseForm(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = decode(i < 0 ? kv : kv.substring(0, i), true);
                params.put(k, i < 0 ? "" : decode(kv.substring(i + 1), true));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int p = pos + delim.length;
                if (p + 1 >= body.length || (body[p] == '-' && body[p + 1] == '-')) break;
                if (body[p] == '\r' && body[p + 1] == '\n') p += 2;
                int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), p);
                if (hdrEnd < 0) break;
                String headers = new String(body, p, hdrEnd - p, StandardCharsets.UTF_8);
                int end = indexOf(body, next, hdrEnd + 4);
                if (end < 0) break;
                byte[] data = Arrays.copyOfRange(body, hdrEnd + 4, end);
                Matcher n = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"").matcher(headers);
                Matcher f = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
                if (f.find()) {
                    String fn = f.group(1);
                    fn = fn.substring(Math.max(fn.lastIndexOf('/'), fn.lastIndexOf('\\')) + 1);
                    files.add(new Upload(fn, data));
                } else if (n.find()) {
                    params.put(n.group(1), new String(data, StandardCharsets.UTF_8));
                }
                pos = end + 2;
            }
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }

        private static String decode(String s, boolean plusIsSpace) {
            try {
                return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }
    }
}
