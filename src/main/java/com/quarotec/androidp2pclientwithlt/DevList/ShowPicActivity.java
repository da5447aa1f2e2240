/*
 * Shows one picture, named by the "picUrl" intent extra, in a zoomable PhotoView and closes on any
 * tap. onCreate binds the view and then calls getIntentData. That method sizes the window, starts
 * an asynchronous Glide bitmap load whose callback fills the view, and installs the tap listener.
 */
package com.quarotec.androidp2pclientwithlt.DevList;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.quarotec.androidp2pclientwithlt.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowPicActivity extends Activity {
    private PhotoView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pic);
        imageView = findViewById(R.id.iv_show_pic);
        getIntentData();
    }

    private void getIntentData(){
        String picUrl = getIntent().getStringExtra("picUrl");
        // Makes the window fill the screen in both directions before the image arrives.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        RequestOptions requestOptions = new RequestOptions()
                .fitCenter();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);

        // Decodes at screen width by a 16:9 height, fit-centred in that box. For example, a width
        // of 1080 gives a height of 1080*9/16 = 607. The bitmap arrives later through the callback
        // and replaces whatever the view shows.
        Glide.with(this).asBitmap().apply(requestOptions).load(picUrl).override(ScreenUtils.getScreenWidth(),ScreenUtils.getScreenWidth()*9/16).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(resource);
            }
        });

        // A tap on the picture or outside it closes the activity.
        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }

            public void onOutsidePhotoTap() {
                finish();
            }
        });

    }
}
