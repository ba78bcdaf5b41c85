package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for the image server that the app's image URLs point at, served on the backend's
 * loopback address: /img/head.png?uid= is a user's head image (the avatar they uploaded, else
 * drawn) and /img/cover.png?uid= an anchor's cover in the lists, a drawn one a PNG filled with the
 * user's own colour, for a user the store holds; any other answers 404.
 */
public class ImageApi {

    private static BackendServer server;

    static void register(final BackendServer backend) {
        server = backend;
        backend.picture("/img/head.png", request -> {
            Store.User user = backend.store().user(request.getInt("uid"));
            return user == null ? null : user.avatar != null ? user.avatar : draw(96, 96, user.uid);
        });
        backend.picture("/img/cover.png", request -> {
            Store.User user = backend.store().user(request.getInt("uid"));
            return user == null || user.type != 1 ? null : draw(320, 240, user.uid);
        });
    }

    /** The address of a user's picture; kind is "head" or "cover". */
    public static String url(String kind, int uid) {
        return server.baseUrl() + "/img/" + kind + ".png?uid=" + uid;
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
