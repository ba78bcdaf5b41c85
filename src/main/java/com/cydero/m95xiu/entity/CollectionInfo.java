/*
 * Holds one rally answer read from a JSON object; only the name is read, once in the constructor.
 */
package com.cydero.m95xiu.entity;

import lib.json.JsonObject;

/** A family that answered a rally call (socket event 35); its name is shown with "集结成功". */
public class CollectionInfo {

    private final String name;

    public CollectionInfo(JsonObject json) {
        name = json.optString("name");
    }

    public String getName() {
        return name;
    }
}
