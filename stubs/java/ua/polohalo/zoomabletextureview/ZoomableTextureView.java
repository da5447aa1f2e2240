// Stand-in for the unserved ZoomableTextureView library (ua.polohalo.zoomabletextureview, in the app's
// modified form): only the members this app calls. A TextureView that pinch-zooms and pans its content,
// reports taps and scale to a listener, draws each rendered frame's description, and saves snapshots.
// Once on a window it has its texture, as a hardware-drawn TextureView does; a TextureView draws
// nothing on a software canvas, so the frames show in its parent's overlay, which the parent draws.
package ua.polohalo.zoomabletextureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ZoomableTextureView extends TextureView {
    public interface OnZoomableTextureListener {
        void onScaleChanged(ZoomableTextureView view, float scale);

        boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent e);

        boolean onDoubleTap(ZoomableTextureView view, MotionEvent e);

        void onLongPress(ZoomableTextureView view, MotionEvent e);
    }

    public interface OnViewEdgeListener {
        void onViewEdgeFirstTouched();

        void onLeftEdge(ZoomableTextureView view, float velocity);

        void onRightEdge(ZoomableTextureView view, float velocity);

        void onTopEdge(ZoomableTextureView view, float velocity);

        void onBottomEdge(ZoomableTextureView view, float velocity);
    }

    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private float transX;
    private float transY;
    private int viewMode;
    private OnZoomableTextureListener zoomListener;
    private OnClickListener clickListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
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
        public void setColorFilter(android.graphics.ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }
    };

    public ZoomableTextureView(Context context) {
        this(context, null);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.LTGRAY);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    transX -= dx;
                    transY -= dy;
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (zoomListener != null && zoomListener.onSingleTapConfirmed(ZoomableTextureView.this, e)) {
                    return true;
                }
                if (clickListener != null) {
                    clickListener.onClick(ZoomableTextureView.this);
                } else {
                    performClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoomListener == null || !zoomListener.onDoubleTap(ZoomableTextureView.this, e)) {
                    setScale(scale > 1f ? 1f : 2f);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (zoomListener != null) {
                    zoomListener.onLongPress(ZoomableTextureView.this, e);
                }
            }
        });
    }

    public void setOnZoomableTextureListener(OnZoomableTextureListener listener) {
        zoomListener = listener;
    }

    /** Called on a single tap that the zoom listener did not take (else the OnClickListener is). */
    public void setListener(OnClickListener listener) {
        clickListener = listener;
    }

    /** The app passes 1 for its single live window; the mode is kept but changes nothing here. */
    public void setViewMode(int mode) {
        viewMode = mode;
    }

    public float getScale() {
        return scale;
    }

    private void setScale(float newScale) {
        float clamped = Math.max(1f, Math.min(MAX_SCALE, newScale));
        if (clamped == scale) {
            return;
        }
        scale = clamped;
        applyMatrix();
        if (zoomListener != null) {
            zoomListener.onScaleChanged(this, scale);
        }
    }

    /** Scales about the centre and keeps the content covering the view. */
    private void applyMatrix() {
        float w = getWidth();
        float h = getHeight();
        float maxX = (scale - 1f) * w / 2f;
        float maxY = (scale - 1f) * h / 2f;
        transX = Math.max(-maxX, Math.min(maxX, transX));
        transY = Math.max(-maxY, Math.min(maxY, transY));
        matrix.reset();
        matrix.postScale(scale, scale, w / 2f, h / 2f);
        matrix.postTranslate(transX, transY);
        setTransform(matrix);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Shows one decoded frame. The pixels stay with the native player; this view draws the frame's
     * description (its width and time stamp) on its surface, from the 16-byte header whose first
     * 8 bytes are the time stamp. Called on the player's thread; the picture is made on the main thread.
     */
    public void Render(byte[] header, int type, int width, int alignedWidth, int frameIndex) {
        if (!isAvailable()) {
            return;
        }
        final long stamp = java.nio.ByteBuffer.wrap(header).order(java.nio.ByteOrder.nativeOrder()).getLong();
        post(() -> {
            int w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
            Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(picture);
            canvas.drawColor(Color.rgb(32, 40, 48));
            canvas.drawText(width + " px, frame time " + stamp, textPaint.getTextSize(), textPaint.getTextSize() * 2, textPaint);
            frame = picture;
            invalidate();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (texture == null) {
            texture = new SurfaceTexture(false);
            ((ViewGroup) getParent()).getOverlay().add(screen);
            // a parent that skips its own drawing (no background) skips its overlay too
            ((ViewGroup) getParent()).setWillNotDraw(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (texture != null) {
            texture.release();
            texture = null;
            frame = null;
            if (getParent() != null) {
                ((ViewGroup) getParent()).getOverlay().remove(screen);
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean isAvailable() {
        return texture != null;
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

    /** What the view shows: the last frame drawn, or null before the first. */
    @Override
    public Bitmap getBitmap() {
        Bitmap f = frame;
        return f == null ? null : f.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Saves what the view shows: a full-size JPEG to picturePath and a small one to thumbnailPath;
     * either path may be null.
     */
    public void shotScreen(String picturePath, String thumbnailPath) {
        Bitmap frame = isAvailable() ? getBitmap() : null;
        if (frame == null) {
            return;
        }
        save(frame, picturePath);
        if (thumbnailPath != null) {
            int w = Math.max(1, frame.getWidth() / 4);
            int h = Math.max(1, frame.getHeight() / 4);
            Bitmap thumb = Bitmap.createScaledBitmap(frame, w, h, true);
            save(thumb, thumbnailPath);
            thumb.recycle();
        }
        frame.recycle();
    }

    private static void save(Bitmap bitmap, String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
