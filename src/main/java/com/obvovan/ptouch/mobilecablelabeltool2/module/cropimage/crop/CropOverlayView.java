package com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage.crop.handle.Handle;
import com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage.crop.util.RectFF;

/**
 * Draws the crop rectangle over the image: the area outside it dimmed, its border, the rule-of-thirds
 * guidelines and, when enabled, the corner marks. Its corners, edges and inside (see Handle) are
 * dragged by touch, always inside the max rect (the image's area in this view's coordinates).
 */
public class CropOverlayView extends View {

    /** Guidelines are never drawn. */
    public static final int GUIDELINES_OFF = 0;
    /** Guidelines are drawn while a handle is dragged. */
    public static final int GUIDELINES_ON_TOUCH = 1;
    /** Guidelines are always drawn. */
    public static final int GUIDELINES_ON = 2;

    private static final float BORDER_WIDTH_DP = 2;
    private static final float GUIDELINE_WIDTH_DP = 1;
    private static final float CORNER_WIDTH_DP = 4;
    private static final float CORNER_LENGTH_DP = 20;
    private static final float HANDLE_RADIUS_DP = 24;
    private static final float MIN_CROP_SIZE_DP = 24;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGuidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSurroundingPaint = new Paint();

    private final RectF mCropRect = new RectF();
    private final Rect mCropMaxRect = new Rect();

    private int mGuidelines = GUIDELINES_ON;
    private boolean mFixAspectRatio = false;
    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;
    private boolean mDrawingCorners = false;

    /** The handle being dragged, or null while no drag is under way. */
    private Handle mPressedHandle;
    private float mLastX;
    private float mLastY;

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(dp(BORDER_WIDTH_DP));
        mBorderPaint.setColor(Color.argb(0xAA, 0xFF, 0xFF, 0xFF));
        mGuidelinePaint.setStyle(Paint.Style.STROKE);
        mGuidelinePaint.setStrokeWidth(dp(GUIDELINE_WIDTH_DP));
        mGuidelinePaint.setColor(Color.argb(0xAA, 0xFF, 0xFF, 0xFF));
        mCornerPaint.setStyle(Paint.Style.STROKE);
        mCornerPaint.setStrokeWidth(dp(CORNER_WIDTH_DP));
        mCornerPaint.setColor(Color.WHITE);
        mSurroundingPaint.setColor(Color.argb(0xB0, 0, 0, 0));
    }

    /**
     * Sets the guidelines mode (GUIDELINES_OFF, GUIDELINES_ON_TOUCH or GUIDELINES_ON) and the aspect
     * ratio kept while fixAspectRatio is true. Ratios must be positive.
     */
    public void setInitialAttributeValues(int guidelines, boolean fixAspectRatio, int aspectRatioX, int aspectRatioY) {
        if (guidelines < GUIDELINES_OFF || guidelines > GUIDELINES_ON) {
            throw new IllegalArgumentException("Guideline value must be set between 0 and 2.");
        }
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        mGuidelines = guidelines;
        mFixAspectRatio = fixAspectRatio;
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        mFixAspectRatio = fixAspectRatio;
        invalidate();
    }

    /** Whether the corner marks are drawn. */
    public void setDrawingCorners(boolean drawingCorners) {
        mDrawingCorners = drawingCorners;
        invalidate();
    }

    /** The area the crop rectangle stays in, in this view's coordinates. */
    public void setCropMaxRect(Rect maxRect) {
        mCropMaxRect.set(maxRect);
        invalidate();
    }

    public void setCropRect(Rect cropRect) {
        mCropRect.set(cropRect);
        invalidate();
    }

    /**
     * A copy of the crop rectangle in this view's coordinates, so the caller may change it freely.
     */
    public RectFF getCropRect() {
        return new RectFF(mCropRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCropRect.isEmpty()) {
            return;
        }
        // The four bands around the crop rectangle are dimmed.
        float width = getWidth();
        float height = getHeight();
        canvas.drawRect(0, 0, width, mCropRect.top, mSurroundingPaint);
        canvas.drawRect(0, mCropRect.bottom, width, height, mSurroundingPaint);
        canvas.drawRect(0, mCropRect.top, mCropRect.left, mCropRect.bottom, mSurroundingPaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, width, mCropRect.bottom, mSurroundingPaint);

        if (mGuidelines == GUIDELINES_ON || (mGuidelines == GUIDELINES_ON_TOUCH && mPressedHandle != null)) {
            float thirdWidth = mCropRect.width() / 3;
            float thirdHeight = mCropRect.height() / 3;
            for (int i = 1; i <= 2; i++) {
                float x = mCropRect.left + thirdWidth * i;
                float y = mCropRect.top + thirdHeight * i;
                canvas.drawLine(x, mCropRect.top, x, mCropRect.bottom, mGuidelinePaint);
                canvas.drawLine(mCropRect.left, y, mCropRect.right, y, mGuidelinePaint);
            }
        }

        canvas.drawRect(mCropRect, mBorderPaint);

        if (mDrawingCorners) {
            // Each mark is an L drawn just outside the border, its arms along the two edges.
            float offset = (mCornerPaint.getStrokeWidth() - mBorderPaint.getStrokeWidth()) / 2;
            float length = Math.min(dp(CORNER_LENGTH_DP), Math.min(mCropRect.width(), mCropRect.height()) / 2);
            float left = mCropRect.left - offset;
            float top = mCropRect.top - offset;
            float right = mCropRect.right + offset;
            float bottom = mCropRect.bottom + offset;
            canvas.drawLine(left, top, left + length, top, mCornerPaint);
            canvas.drawLine(left, top, left, top + length, mCornerPaint);
            canvas.drawLine(right, top, right - length, top, mCornerPaint);
            canvas.drawLine(right, top, right, top + length, mCornerPaint);
            canvas.drawLine(left, bottom, left + length, bottom, mCornerPaint);
            canvas.drawLine(left, bottom, left, bottom - length, mCornerPaint);
            canvas.drawLine(right, bottom, right - length, bottom, mCornerPaint);
            canvas.drawLine(right, bottom, right, bottom - length, mCornerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPressedHandle = findHandle(event.getX(), event.getY());
                if (mPressedHandle == null) {
                    return false;
                }
                mLastX = event.getX();
                mLastY = event.getY();
                // The parent must not take the drag over, e.g. as a scroll.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPressedHandle == null) {
                    return false;
                }
                float minSize = Math.min(dp(MIN_CROP_SIZE_DP), Math.min(mCropMaxRect.width(), mCropMaxRect.height()));
                mPressedHandle.move(mCropRect, event.getX() - mLastX, event.getY() - mLastY, mCropMaxRect, minSize);
                if (mFixAspectRatio) {
                    mPressedHandle.fixAspectRatio(mCropRect, (float) mAspectRatioX / mAspectRatioY, mCropMaxRect);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPressedHandle == null) {
                    return false;
                }
                mPressedHandle = null;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                invalidate();
                return true;
            default:
                return false;
        }
    }

    /**
     * The handle under (x, y): a corner or an edge within the touch radius, else CENTER inside the
     * rectangle, else null. Corners win over edges, and the nearer corner wins when they overlap.
     */
    private Handle findHandle(float x, float y) {
        float radius = dp(HANDLE_RADIUS_DP);
        Handle nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        Handle[] corners = {Handle.TOP_LEFT, Handle.TOP_RIGHT, Handle.BOTTOM_LEFT, Handle.BOTTOM_RIGHT};
        float[][] points = {
                {mCropRect.left, mCropRect.top},
                {mCropRect.right, mCropRect.top},
                {mCropRect.left, mCropRect.bottom},
                {mCropRect.right, mCropRect.bottom}
        };
        for (int i = 0; i < corners.length; i++) {
            float distance = (float) Math.hypot(x - points[i][0], y - points[i][1]);
            if (distance <= radius && distance < nearestDistance) {
                nearest = corners[i];
                nearestDistance = distance;
            }
        }
        if (nearest != null) {
            return nearest;
        }
        boolean withinX = x > mCropRect.left && x < mCropRect.right;
        boolean withinY = y > mCropRect.top && y < mCropRect.bottom;
        if (withinY && Math.abs(x - mCropRect.left) <= radius) {
            return Handle.LEFT;
        }
        if (withinY && Math.abs(x - mCropRect.right) <= radius) {
            return Handle.RIGHT;
        }
        if (withinX && Math.abs(y - mCropRect.top) <= radius) {
            return Handle.TOP;
        }
        if (withinX && Math.abs(y - mCropRect.bottom) <= radius) {
            return Handle.BOTTOM;
        }
        if (mCropRect.contains(x, y)) {
            return Handle.CENTER;
        }
        return null;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
