package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the backend's gift endpoints: the gift catalogue (panel tabs, gifts and cars), the
 * frames of a gift's animation, and the pictures of gifts, frames and cars, each a solid square in
 * a colour of its own.
 */
class GiftApi {

    static void register(final BackendServer server) {
        server.route("/app/gift/gift_list.php", request -> catalogue(server));
        server.route("/app/gift/gift_res.php", request -> frames(server, request));
        server.picture("/res/gift.png", request -> picture(server.store().gifts.containsKey(request.getInt("id")),
                request.getInt("id") * 40));
        server.picture("/res/gift_frame.png", request -> picture(frame(server.store(), request),
                request.getInt("id") * 40 + request.getInt("frame") * 90));
        server.picture("/res/car.png", request -> picture(server.store().cars.containsKey(request.getInt("id")),
                request.getInt("id") * 70 + 180));
    }

    static JSONObject catalogue(BackendServer server) throws Exception {
        Store store = server.store();
        JSONArray categories = new JSONArray();
        for (int type : store.giftCategories.keySet()) {
            JSONArray gifts = new JSONArray();
            for (Store.Gift gift : store.gifts.values()) {
                if (gift.category == type) {
                    gifts.put(new JSONObject().put("id", gift.id).put("name", gift.name).put("price", gift.price)
                            .put("image", server.baseUrl() + "/res/gift.png?id=" + gift.id)
                            .put("image_name", "[gift:" + gift.id + "]"));
                }
            }
            categories.put(new JSONObject().put("type", type).put("name", store.giftCategories.get(type))
                    .put("gifts", gifts));
        }
        JSONArray cars = new JSONArray();
        for (Store.Car car : store.cars.values()) {
            cars.put(new JSONObject().put("id", car.id).put("name", car.name).put("type", String.valueOf(car.type))
                    .put("image_id", "car" + car.id).put("image", server.baseUrl() + "/res/car.png?id=" + car.id)
                    .put("shake_key", "car" + car.id).put("vibrate", car.vibrate ? "1" : "0"));
        }
        return BackendServer.result(1, "").put("category", categories).put("cars", cars);
    }

    static JSONObject frames(BackendServer server, BackendServer.Request request) throws Exception {
        Store.Gift gift = server.store().gifts.get(request.getInt("gift_id"));
        if (gift == null) {
            return BackendServer.result(0, "没有这个礼物");
        }
        JSONArray frames = new JSONArray();
        for (int i = 0; i < gift.frames; i++) {
            frames.put(server.baseUrl() + "/res/gift_frame.png?id=" + gift.id + "&frame=" + i);
        }
        return BackendServer.result(1, "").put("frames", frames);
    }

    private static boolean frame(Store store, BackendServer.Request request) {
        Store.Gift gift = store.gifts.get(request.getInt("id"));
        return gift != null && request.getInt("frame") >= 0 && request.getInt("frame") < gift.frames;
    }

    /** A 48 px square in the hue given in degrees, or null when there is nothing to show. */
    private static byte[] picture(boolean exists, int hue) throws Exception {
        if (!exists) {
            return null;
        }
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        int rgb = Color.HSBtoRGB((hue % 360) / 360f, 0.7f, 0.9f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
