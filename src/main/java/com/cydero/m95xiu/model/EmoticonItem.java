package com.cydero.m95xiu.model;

/** One emoji: its picture and the tag ("[em:N]") that stands for it in text. */
public class EmoticonItem {
    private int resId;
    private String tag;

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
