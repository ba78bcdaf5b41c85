/*
 * Plain holder filled by AppContext.putAnchorCache, two anchors per row.
 */
package com.cydero.m95xiu.model;

/**
 * One row of the hall's list: two anchors side by side; right is null on an odd last row.
 */
public class LiveRow {
    public AnchorInfo left;
    public AnchorInfo right;
}
