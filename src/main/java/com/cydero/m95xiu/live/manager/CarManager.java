/*
 * Keeps one shared map of cars, rebuilt from each gift catalogue answer, and makes sure every
 * car's image file exists on the device. GiftManager calls setCars after a successful catalogue
 * load. It fills the map on the calling thread and hands each absent image to ToastUtil.executor,
 * which streams it to a side file and renames it into place.
 */
package com.cydero.m95xiu.live.manager;

import com.cydero.m95xiu.db.bean.CarInfo;
import com.cydero.m95xiu.util.LogUtil;
import com.cydero.m95xiu.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import lib.json.JsonArray;

/**
 * 座驾管理: the cars of the gift catalogue by id. Each car's image is kept on disk at
 * LiveConfig's car image path.
 */
public class CarManager {

    private static CarManager instance;

    /**
     * Keyed by car id and replaced wholesale by setCars; getCarMap hands out this map itself, not
     * a copy.
     */
    private Map<Integer, CarInfo> carMap = new HashMap<Integer, CarInfo>();

    public static synchronized CarManager getInstance() {
        if (instance == null) {
            instance = new CarManager();
        }
        return instance;
    }

    public Map<Integer, CarInfo> getCarMap() {
        return carMap;
    }

    /** Takes the cars of a catalogue answer and fetches the images that are not on disk yet. */
    void setCars(JsonArray cars) {
        // Clearing first means cars absent from the new answer disappear; a repeated id keeps the
        // later entry.
        carMap.clear();
        for (int i = 0; cars != null && i < cars.length(); i++) {
            final CarInfo car = new CarInfo(cars.getJsonObject(i));
            carMap.put(car.getId(), car);
            final File file = new File(LiveConfig.getInstance().getCarImagePath(car.getImageId()));
            // Only a file already on disk skips the fetch, so an image whose download failed is
            // tried again on the next catalogue.
            if (!file.exists()) {
                ToastUtil.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        download(car.getImageUrl(), file);
                    }
                });
            }
        }
    }

    private static void download(String url, File file) {
        // Bytes go to a .part file that is renamed only after a full read, so the final path never
        // holds a partial image that the exists check would accept.
        File part = new File(file.getPath() + ".part");
        try {
            file.getParentFile().mkdirs();
            InputStream in = new URL(url).openStream();
            OutputStream out = new FileOutputStream(part);
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            part.renameTo(file);
        } catch (Exception e) {
            LogUtil.error("car", "image " + url + ": " + e);
            part.delete();
        }
    }
}
