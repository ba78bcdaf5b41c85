/*
 * Fills the photo picker's list with gallery paths, hides the loading view and refreshes the
 * adapter; because it touches views, it must run on the UI thread.
 */
package com.cydero.m95xiu.img;

import android.view.View;

import java.util.List;

class LoadGalleryTask implements Runnable
{
    final SelectPhotoActivity activity;

    LoadGalleryTask(SelectPhotoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        List photoImgList = ImageLoader.listGalleryImagePaths(activity);
        activity.photoList.addAll(photoImgList);
        activity.loadingView.setVisibility(View.GONE);
        activity.adapter.notifyDataSetChanged();
    }
}
