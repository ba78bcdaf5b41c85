/*
 * Caches the discovery page's sections for the life of the process. A loader fills them through
 * the setters and then calls commit(), and a reader checks isLoaded() and the commit time to
 * decide whether to reuse them or fetch again. Nothing here clears the sections, so they stay
 * until replaced.
 */
package com.cydero.m95xiu.model;

import java.util.List;

/**
 * What the discovery page shows, kept for the run once the server sent it: the new dynamics'
 * count, the user's city, the top gift anchors (AnchorInfo) and the star and wealth tops' avatar
 * URLs. commit() marks the time the sections were last stored.
 */
public class FindData {
    /**
     * Set only by the caller; commit() does not touch it, so sections can be stored yet not marked
     * loaded.
     */
    private boolean loaded;
    private int dynamicCount;
    private CityInfo cityInfo;
    private List topAnchors;
    private List<String> starAvatars;
    private List<String> wealthAvatars;
    private long topAnchorTime;

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public int getDynamicCount() {
        return dynamicCount;
    }

    public void setDynamicCount(int dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public CityInfo getCityInfo() {
        return cityInfo;
    }

    public void setCityInfo(CityInfo cityInfo) {
        this.cityInfo = cityInfo;
    }

    public List getTopAnchors() {
        return topAnchors;
    }

    public void setTopAnchors(List topAnchors) {
        this.topAnchors = topAnchors;
    }

    public List<String> getStarAvatars() {
        return starAvatars;
    }

    public void setStarAvatars(List<String> starAvatars) {
        this.starAvatars = starAvatars;
    }

    public List<String> getWealthAvatars() {
        return wealthAvatars;
    }

    public void setWealthAvatars(List<String> wealthAvatars) {
        this.wealthAvatars = wealthAvatars;
    }

    /** When the sections were last committed. */
    public long getTopAnchorTime() {
        return topAnchorTime;
    }

    public void commit() {
        // Wall-clock milliseconds, so the sections' age is System.currentTimeMillis() minus this;
        // it stays 0 until the first commit.
        topAnchorTime = System.currentTimeMillis();
    }
}
