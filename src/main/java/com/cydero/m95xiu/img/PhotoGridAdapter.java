/*
 * Adapter for the photo grid: each cell is an ImageView built once and reused through convertView,
 * and its image is loaded from the path at that position by ImageLoader.
 */
package com.cydero.m95xiu.img;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.util.ToastUtil;

import java.util.List;

/**
 * SelectPhotoActivity's grid: one square thumbnail per image path, read from the file.
 */
class PhotoGridAdapter extends BaseAdapter
{
    /**
     * Used both for the cell height, through ToastUtil.dpToPx, and as the width and height passed
     * to ImageLoader.
     */
    private static final int SIZE = 100;
    private final Context context;
    private final List photoList;

    PhotoGridAdapter(Context context, List photoList) {
        this.context = context;
        this.photoList = photoList;
    }

    @Override
    public int getCount() {
        return photoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Items must be path strings; getView casts them to String.
        return photoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // A new view is sized and set to crop only once; a recycled one keeps those settings and
        // just gets a new image.
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ToastUtil.dpToPx(SIZE)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageLoader.displayImageResized(context, (String) photoList.get(position), imageView,
                R.drawable.default_alpha_drawable, SIZE, SIZE);
        return imageView;
    }
}
