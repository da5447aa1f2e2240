/*
 * Sizes an image view so its height follows the drawable's aspect ratio at whatever width the
 * parent offers.
 */
package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ResizableImageView extends AppCompatImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // With a drawable, the width spec's size is kept and the height is rounded up from the
        // intrinsic ratio. For example, width 1080 with a 400x300 image gives ceil(1080 * 300 /
        // 400) = 810. Without a drawable, normal measuring applies.
        if (drawable != null) {
            // 获取控件宽度（因为控件宽度确定，所以这里我们固定不做改变）
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // 按照图片的真实宽高比，计算出，修改后应该的高度
            int height = (int) Math.ceil(width * (float)
                    drawable.getIntrinsicHeight()/drawable.getIntrinsicWidth());
            // 保存新的宽和高
            setMeasuredDimension(width, height);
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
