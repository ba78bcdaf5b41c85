/*
 * Mutable pair with no constructor arguments: resId starts as 0 and tag as null until their
 * setters run.
 */
package com.cydero.m95xiu.model;

/** One emoticon of ExpressionUtil's tables: its image and the "[em:N]" tag that stands for it in text. */
public class EmoticonItem {

    private int resId;
    private String tag;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
