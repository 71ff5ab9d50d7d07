/*
 * An ImageView with pinch zoom that stays off until enable() is called. A ScaleGestureDetector
 * feeds zoom, which clamps the level to between 1 and 4. On the first zoom it switches to MATRIX
 * starting from the displayed matrix, and keepInside then centers or edge-aligns the image.
 * Single-finger moves pan that same matrix. scale and baseScaleType hold the zoom level and the
 * scale type to return to, and setScaleType keeps them in step.
 */
package com.example.medicineserve.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片：enable() 后双指缩放（1 到 4 倍），放大时单指拖动；缩回 1 倍时恢复原来的缩放方式
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private boolean enabled;
    private float scale = 1f;
    private ScaleType baseScaleType;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run after the super constructor, so a scale type that setScaleType
        // recorded while ImageView read the XML is kept; only a missing one falls back to
        // FIT_CENTER.
        if (baseScaleType == null) {
            baseScaleType = ScaleType.FIT_CENTER;
        }
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * 打开缩放
     */
    public void enable() {
        enabled = true;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // MATRIX is left out so that zoom can enter matrix mode through super.setScaleType without
        // overwriting the type to return to; any other type resets scale to 1.
        if (scaleType != ScaleType.MATRIX) {
            baseScaleType = scaleType;
            scale = 1f;
        }
        super.setScaleType(scaleType);
    }

    private void zoom(float factor, float fx, float fy) {
        Drawable d = getDrawable();
        // Skipped before layout or when there is no image, since keepInside needs both sizes.
        if (d == null || getWidth() == 0) {
            return;
        }
        // E.g. scale 3.5 with factor 1.5 gives 5.25, clamped to 4, so postScale applies 4 / 3.5.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        if (newScale == 1f) {
            // Goes through the override, which also resets scale to 1, and the base type's own
            // matrix takes over.
            setScaleType(baseScaleType);
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // 从当前的显示矩阵开始放大
            matrix.set(getImageMatrix());
            super.setScaleType(ScaleType.MATRIX);
        }
        matrix.postScale(newScale / scale, newScale / scale, fx, fy);
        scale = newScale;
        keepInside();
    }

    private void keepInside() {
        Drawable d = getDrawable();
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        float dx = 0, dy = 0;
        if (r.width() <= getWidth()) {
            // A narrower image is centered; a wider one is pushed back only when an edge leaves a
            // gap, e.g. a 1000 px view with the image spanning 100 to 2100 gives dx = -100.
            dx = (getWidth() - r.width()) / 2 - r.left;
        } else if (r.left > 0) {
            dx = -r.left;
        } else if (r.right < getWidth()) {
            dx = getWidth() - r.right;
        }
        if (r.height() <= getHeight()) {
            dy = (getHeight() - r.height()) / 2 - r.top;
        } else if (r.top > 0) {
            dy = -r.top;
        } else if (r.bottom < getHeight()) {
            dy = getHeight() - r.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event first, so zoomed already reflects a zoom that started with
        // this event.
        scaleDetector.onTouchEvent(event);
        boolean zoomed = getScaleType() == ScaleType.MATRIX;
        // 放大时不让 ViewPager 抢走拖动
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(zoomed || event.getPointerCount() > 1);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped while a pinch is in progress so the two gestures do not
                // fight.
                if (zoomed && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInside();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Keeps tracking the finger that stays down, so lifting the first finger does not
                // make the next move jump.
                lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                break;
            default:
                break;
        }
        return true;
    }
}
