package com.quarotec.androidp2pclientwithlt;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;

/**
 * Shows one picture full screen: a snapshot file of the app's folders or an alarm picture from
 * the cloud. The picture comes in "ARG_IMG_PATH", as an absolute file path or a URL. A tap closes
 * the screen.
 */
public class ImageViewerActivity extends BaseActivity {

    public static final String ARG_IMG_PATH = "ARG_IMG_PATH";

    ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mImageView = new ImageView(this);
        mImageView.setId(View.generateViewId());
        mImageView.setBackgroundColor(Color.BLACK);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mImageView);

        String path = getIntent().getStringExtra(ARG_IMG_PATH);
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, R.string.no_preview_pic, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Glide takes both forms: a file path and an http(s) address.
        Glide.with(this)
                .load(path)
                .apply(new RequestOptions().fitCenter())
                .into(mImageView);

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
