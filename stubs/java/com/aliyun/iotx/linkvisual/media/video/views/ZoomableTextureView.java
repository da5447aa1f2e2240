// Stand-in for the unserved LinkVisual media SDK view: only the members this app calls.
package com.aliyun.iotx.linkvisual.media.video.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The video surface of a player: pinch to zoom (1x to 4x), drag to pan a zoomed picture, and
 * taps, double taps, long presses and scale changes reported to an
 * {@link OnZoomableTextureListener}.
 * Once on a window it has its texture, as a hardware-drawn TextureView does, and tells its
 * SurfaceTextureListener; the frames a player draws on a Surface made from that texture (see
 * {@link #postFrame}) show in the view's place (a TextureView draws nothing on a software canvas,
 * so they are drawn in its parent's overlay, which the parent then draws).
 */
public class ZoomableTextureView extends TextureView {

    public interface OnZoomableTextureListener {
        boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent e);

        boolean onDoubleTap(ZoomableTextureView view, MotionEvent e);

        void onLongPress(ZoomableTextureView view, MotionEvent e);

        void onScaleChanged(ZoomableTextureView view, float scale);
    }

    /**
     * Told when a drag of a zoomed picture runs into an edge.
     */
    public interface OnViewEdgeListener {
        void onViewEdgeFirstTouched();

        void onLeftEdge(ZoomableTextureView v, float velocity);

        void onRightEdge(ZoomableTextureView v, float velocity);

        void onTopEdge(ZoomableTextureView v, float velocity);

        void onBottomEdge(ZoomableTextureView v, float velocity);
    }

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 4.0f;

    /** The views on a window, by the name of their texture (which a Surface made from it carries). */
    private static final Map<String, ZoomableTextureView> WINDOWS = new HashMap<>();

    private SurfaceTexture texture;
    private volatile Bitmap frame;
    private final Drawable screen = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            Bitmap f = frame;
            if (f != null) {
                canvas.drawBitmap(f, null, getBounds(), null);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }
    };

    private float scale = 1.0f;
    private float translateX;
    private float translateY;
    private OnZoomableTextureListener zoomableTextureListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomableTextureView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return zoomableTextureListener != null
                        && zoomableTextureListener.onSingleTapConfirmed(ZoomableTextureView.this, e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return zoomableTextureListener != null
                        && zoomableTextureListener.onDoubleTap(ZoomableTextureView.this, e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (zoomableTextureListener != null) {
                    zoomableTextureListener.onLongPress(ZoomableTextureView.this, e);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale <= MIN_SCALE) {
                    return false;
                }
                translateX -= distanceX;
                translateY -= distanceY;
                applyTransform();
                return true;
            }
        });
    }

    /**
     * A player draws a decoded frame (argb, w x h) on window, a Surface made from a view's
     * texture; argb null clears it.
     */
    public static void postFrame(Surface window, int[] argb, int w, int h) {
        ZoomableTextureView view = null;
        synchronized (WINDOWS) {
            for (Map.Entry<String, ZoomableTextureView> e : WINDOWS.entrySet()) {
                if (window.toString().startsWith("Surface(name=" + e.getKey())) {
                    view = e.getValue();
                }
            }
        }
        if (view != null) {
            // the player's thread hands the pixels on; the bitmap is made on the main thread
            final ZoomableTextureView shown = view;
            shown.post(() -> {
                shown.frame = argb == null ? null : Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
                shown.invalidate();
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (texture == null) {
            texture = new SurfaceTexture(false);
            synchronized (WINDOWS) {
                WINDOWS.put(texture.toString(), this);
            }
            ((ViewGroup) getParent()).getOverlay().add(screen);
            // a parent that skips its own drawing (no background) skips its overlay too
            ((ViewGroup) getParent()).setWillNotDraw(false);
            if (getSurfaceTextureListener() != null) {
                getSurfaceTextureListener().onSurfaceTextureAvailable(texture, getWidth(), getHeight());
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (texture != null) {
            SurfaceTexture gone = texture;
            texture = null;
            frame = null;
            synchronized (WINDOWS) {
                WINDOWS.remove(gone.toString());
            }
            if (getParent() != null) {
                ((ViewGroup) getParent()).getOverlay().remove(screen);
            }
            if (getSurfaceTextureListener() == null || getSurfaceTextureListener().onSurfaceTextureDestroyed(gone)) {
                gone.release();
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean isAvailable() {
        return texture != null;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return texture;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        screen.setBounds(left, top, right, bottom);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (getParent() != null) {
            ((ViewGroup) getParent()).invalidate();
        }
    }

    public void setOnZoomableTextureListener(OnZoomableTextureListener listener) {
        zoomableTextureListener = listener;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Zooms to the given scale about the centre; the animate flag is accepted but the change is
     * made at once.
     */
    public void setZoomScale(boolean animate, float newScale) {
        setScale(newScale);
    }

    /**
     * Back to the whole picture (scale 1, no pan).
     */
    public void zoomOut(boolean animate) {
        translateX = 0;
        translateY = 0;
        setScale(MIN_SCALE);
    }

    private void setScale(float newScale) {
        float clamped = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
        boolean changed = clamped != scale;
        scale = clamped;
        if (scale == MIN_SCALE) {
            translateX = 0;
            translateY = 0;
        }
        applyTransform();
        if (changed && zoomableTextureListener != null) {
            zoomableTextureListener.onScaleChanged(this, scale);
        }
    }

    /** Scales about the centre and keeps the pan inside the zoomed picture. */
    private void applyTransform() {
        float maxX = getWidth() * (scale - 1) / 2;
        float maxY = getHeight() * (scale - 1) / 2;
        translateX = Math.max(-maxX, Math.min(maxX, translateX));
        translateY = Math.max(-maxY, Math.min(maxY, translateY));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        matrix.postTranslate(translateX, translateY);
        setTransform(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }
}
