/*
 * Shows the device's image paths in a grid and returns the tapped one to the caller as a file Uri
 * with RESULT_OK, then closes. photoList starts empty and is shared by reference with the grid
 * adapter, so whatever fills it must then refresh the adapter.
 */
package com.cydero.m95xiu.img;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.BaseActivity;
import com.cydero.m95xiu.View.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图: lists the device's images; a tap answers RESULT_OK with the picked file's Uri as the
 * result's data (PhotoPicker.pickFromGallery starts it for request 101).
 */
public class SelectPhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    /**
     * Raw list of path strings; onItemClick casts each entry to String, so only paths may go in.
     */
    List photoList = new ArrayList();
    View loadingView;
    BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        pageName = "选择照片";
        new TitleBar(this).setTitle("取消", "选择照片");
        loadingView = findViewById(R.id.pb_loading);
        adapter = new PhotoGridAdapter(this, photoList);
        GridView gridView = (GridView) findViewById(R.id.gv_photos);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // Posted, so the screen shows its loading view before the gallery query runs.
        new Handler().post(new LoadGalleryTask(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(new File((String) photoList.get(position)))));
        finish();
    }
}
