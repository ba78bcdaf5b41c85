package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's backend server: a JDK HTTP server on 127.0.0.1 with a free port. Every
 * path is answered from the request and the one in-memory {@link Store}; GET and POST alike, with
 * the parameters taken from the query, a urlencoded body or a multipart body. Tests start it with
 * {@link #start()}, which points AppConfig's m95xiu.api at it.
 */
public class BackendServer {

    /** One endpoint: the request's parameters in, the JSON answer out. */
    public interface Endpoint {
        JSONObject handle(Request request) throws Exception;
    }

    /** A picture: the request's parameters in, the PNG's bytes out, null when there is none. */
    public interface Picture {
        byte[] handle(Request request) throws Exception;
    }

    /** A request's parameters; an uploaded file's bytes are kept under its field name. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();

        Request(String path) {
            this.path = path;
        }

        public String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        public int getInt(String key) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private static BackendServer running;
    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    private final Map<String, Picture> pictures = new HashMap<String, Picture>();
    private final Map<String, String> pages = new HashMap<String, String>();
    private Store store;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> answer(exchange));
        http.start();
        // Each area registers its endpoints here.
        UserApi.register(this);
        FamilyApi.register(this);
        ChartsApi.register(this);
        AccountApi.register(this);
        PayApi.register(this);
        HallApi.register(this);
        GiftApi.register(this);
        MineApi.register(this);
        ImageApi.register(this);
        ProfileApi.register(this);
        RoomApi.register(this);
        GameApi.register(this);
    }

    /** Starts the server once, with a freshly seeded store each call, and points the app at it. */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            running = new BackendServer();
        }
        running.store = new Store();
        System.setProperty("m95xiu.api", running.baseUrl());
        RoomServer.start(running);
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void route(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public void picture(String path, Picture picture) {
        pictures.put(path, picture);
    }

    /** A page that is the same for every request. */
    public void page(String path, String html) {
        pages.put(path, html);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (pictures.containsKey(path)) {
            answerPicture(exchange, path);
            return;
        }
        String page = pages.get(path);
        Endpoint endpoint = endpoints.get(path);
        int status = 200;
        String body;
        try {
            if (page != null) {
                body = page;
            } else if (endpoint == null) {
                status = 404;
                body = "{\"result\":0,\"msg\":\"no such path\"}";
            } else {
                Request request = parse(exchange, path);
                synchronized (this) {
                    body = endpoint.handle(request).toString();
                }
            }
        } catch (Exception e) {
            status = 500;
            body = "{\"result\":0,\"msg\":\"" + e + "\"}";
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", (page == null ? "application/json" : "text/html") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private void answerPicture(HttpExchange exchange, String path) throws IOException {
        byte[] png;
        try {
            Request request = parse(exchange, path);
            synchronized (this) {
                png = pictures.get(path).handle(request);
            }
        } catch (Exception e) {
            png = null;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(png == null ? 404 : 200, png == null ? -1 : png.length);
        if (png != null) {
            exchange.getResponseBody().write(png);
        }
        exchange.close();
    }

    private static Request parse(HttpExchange exchange, String path) throws IOException {
        Request request = new Request(path);
        addForm(request, exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            addMultipart(request, body, type.substring(type.indexOf("boundary=") + 9));
        } else if (body.length > 0) {
            addForm(request, new String(body, "UTF-8"));
        }
        return request;
    }

    private static void addForm(Request request, String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            request.params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits the body at the boundary; a part with a filename is a file, else a text field. */
    private static void addMultipart(Request request, byte[] body, String boundary) throws IOException {
        String text = new String(body, "ISO-8859-1");
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            int nameAt = head.indexOf("name=\"");
            if (nameAt < 0) {
                continue;
            }
            String name = head.substring(nameAt + 6, head.indexOf('"', nameAt + 6));
            if (head.contains("filename=")) {
                request.files.put(name, content.getBytes("ISO-8859-1"));
            } else {
                request.params.put(name, new String(content.getBytes("ISO-8859-1"), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The plain answer: result and msg. */
    public static JSONObject result(int result, String msg) throws Exception {
        return new JSONObject().put("result", result).put("msg", msg);
    }
}
