package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the image server that the app's image URLs point at: its own JDK HTTP server on
 * 127.0.0.1 with a free port, started when BackendServer registers it. /head/<uid>.png is a
 * user's head image and /cover/<uid>.png an anchor's cover in the lists, each a PNG filled with
 * the user's own colour, for a user the store holds; any other path answers 404.
 */
public class ImageApi {

    private static HttpServer http;

    static void register(final BackendServer server) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> answer(server.store(), exchange));
        http.start();
    }

    /** The address of a user's picture; kind is "head" or "cover". */
    public static String url(String kind, int uid) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + kind + "/" + uid + ".png";
    }

    private static void answer(Store store, HttpExchange exchange) throws IOException {
        // "/head/20001.png" splits into "", "head", "20001", "png".
        String[] parts = exchange.getRequestURI().getPath().split("[/.]");
        byte[] png = null;
        if (parts.length == 4 && parts[3].equals("png") && parts[2].matches("\\d{1,9}")) {
            Store.User user = store.user(Integer.parseInt(parts[2]));
            if (user != null && parts[1].equals("head")) {
                png = draw(96, 96, user.uid);
            } else if (user != null && parts[1].equals("cover") && user.type == 1) {
                png = draw(320, 240, user.uid);
            }
        }
        if (png == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.length);
        OutputStream out = exchange.getResponseBody();
        out.write(png);
        out.close();
    }

    /** A solid image whose hue follows the uid, so each user's picture tells itself apart. */
    private static byte[] draw(int width, int height, int uid) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((uid % 12) / 12f, 0.6f, 0.9f);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
