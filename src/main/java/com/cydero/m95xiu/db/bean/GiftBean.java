/*
 * Holds one gift of the catalogue, read from a JSON object once in the constructor; the getters
 * only return its fields.
 */
package com.cydero.m95xiu.db.bean;

import lib.json.JsonObject;

/**
 * One gift of the catalogue: id, name, price in 秀币, icon URL and the name its icon goes by in
 * chat text.
 */
public class GiftBean {

    private int id;
    private String name;
    private int price;
    private String imageUrl;
    private String imageName;

    public GiftBean(JsonObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        price = json.optInt("price");
        imageUrl = json.optString("image");
        // Both image keys are read: image gives the URL the icon is fetched from, image_name the
        // name that finds it in chat text.
        imageName = json.optString("image_name");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageName() {
        return imageName;
    }
}
