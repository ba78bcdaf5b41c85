/*
 * Holds one car of the catalogue, with every field read from a JSON object in the constructor and
 * only returned by the getters.
 */
package com.cydero.m95xiu.db.bean;

import lib.json.JsonObject;

/**
 * One car of the catalogue. type (1 to 7) picks the entrance animation; shakeKey names the shake
 * effect and vibrate "1" makes the phone vibrate on entrance.
 */
public class CarInfo {

    private int id;
    private String name;
    /**
     * type is kept as the string the server sent, so callers that need the number 1 to 7 must
     * parse it themselves.
     */
    private String type;
    private String imageId;
    private String imageUrl;
    private String shakeKey;
    private String vibrate;

    public CarInfo(JsonObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        type = json.optString("type");
        // The JSON key image_id fills imageId and the key image fills imageUrl; the two are
        // separate fields and must not be swapped.
        imageId = json.optString("image_id");
        imageUrl = json.optString("image");
        shakeKey = json.optString("shake_key");
        // vibrate is kept as a string too, so the check for "1" is a string comparison made by the
        // caller.
        vibrate = json.optString("vibrate");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShakeKey() {
        return shakeKey;
    }

    public String getVibrate() {
        return vibrate;
    }
}
