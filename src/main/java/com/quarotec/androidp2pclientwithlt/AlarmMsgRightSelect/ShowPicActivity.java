/*
 * Displays, in a zoomable PhotoView, the picture whose URL arrives in the picUrl intent extra.
 * onCreate inflates the layout and hands off to getIntentData, which sizes the window, asks Glide
 * for a bitmap scaled to a 16:9 box across the screen width, and sets the result on the view once
 * it is ready.
 */
package com.quarotec.androidp2pclientwithlt.AlarmMsgRightSelect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarotec.androidp2pclientwithlt.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

public class ShowPicActivity extends Activity {
    private PhotoView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pic);
        imageView = findViewById(R.id.iv_show_pic);
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("picUrl");

        // Makes the activity window fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        RequestOptions options = new RequestOptions()
                .fitCenter();
        // Nothing is written to Glide's disk cache for this picture.
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        // Target size is the screen width by 9/16 of it with integer division, so a
        // 1080-pixel-wide screen gives 1080 by 607.
        Glide.with(this)
                .asBitmap()
                .apply(options)
                .load(url)
                .override(ScreenUtils.getScreenWidth(),ScreenUtils.getScreenWidth()*9/16)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                    }
                });

        imageView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
            }
        });

    }
}
