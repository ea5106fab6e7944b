package com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage.crop.handle;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The parts of the crop rectangle that can be dragged: the four corners, the four edges and the
 * inside (CENTER, which moves the whole rectangle). Each handle names the edges it moves.
 */
public enum Handle {
    TOP_LEFT(true, true, false, false),
    TOP_RIGHT(false, true, true, false),
    BOTTOM_LEFT(true, false, false, true),
    BOTTOM_RIGHT(false, false, true, true),
    LEFT(true, false, false, false),
    TOP(false, true, false, false),
    RIGHT(false, false, true, false),
    BOTTOM(false, false, false, true),
    CENTER(true, true, true, true);

    private final boolean mMovesLeft;
    private final boolean mMovesTop;
    private final boolean mMovesRight;
    private final boolean mMovesBottom;

    Handle(boolean movesLeft, boolean movesTop, boolean movesRight, boolean movesBottom) {
        mMovesLeft = movesLeft;
        mMovesTop = movesTop;
        mMovesRight = movesRight;
        mMovesBottom = movesBottom;
    }

    public boolean isCorner() {
        return this == TOP_LEFT || this == TOP_RIGHT || this == BOTTOM_LEFT || this == BOTTOM_RIGHT;
    }

    /**
     * Moves this handle's edges of rect by (dx, dy). The rectangle stays inside bounds, and a moved
     * edge stops minSize short of the opposite edge, so the rectangle never turns inside out.
     * CENTER translates the whole rectangle and keeps its size.
     */
    public void move(RectF rect, float dx, float dy, Rect bounds, float minSize) {
        if (this == CENTER) {
            // The offset is limited so the rectangle stops at the bounds instead of shrinking.
            float offsetX = Math.max(bounds.left - rect.left, Math.min(dx, bounds.right - rect.right));
            float offsetY = Math.max(bounds.top - rect.top, Math.min(dy, bounds.bottom - rect.bottom));
            rect.offset(offsetX, offsetY);
            return;
        }
        if (mMovesLeft) {
            rect.left = Math.max(bounds.left, Math.min(rect.left + dx, rect.right - minSize));
        }
        if (mMovesRight) {
            rect.right = Math.min(bounds.right, Math.max(rect.right + dx, rect.left + minSize));
        }
        if (mMovesTop) {
            rect.top = Math.max(bounds.top, Math.min(rect.top + dy, rect.bottom - minSize));
        }
        if (mMovesBottom) {
            rect.bottom = Math.min(bounds.bottom, Math.max(rect.bottom + dy, rect.top + minSize));
        }
    }

    /**
     * Brings rect to the aspect ratio width / height = ratio after this handle moved it. Corners and
     * the left and right edges set the height from the width, the top and bottom edges the width
     * from the height; the edges the handle holds still stay in place, and the rectangle shrinks to
     * stay inside bounds.
     */
    public void fixAspectRatio(RectF rect, float ratio, Rect bounds) {
        if (this == CENTER || ratio <= 0) {
            return;
        }
        boolean heightFollowsWidth = isCorner() || this == LEFT || this == RIGHT;
        if (heightFollowsWidth) {
            float height = rect.width() / ratio;
            float available = mMovesTop ? rect.bottom - bounds.top
                    : mMovesBottom ? bounds.bottom - rect.top
                    : bounds.height();
            if (height > available) {
                height = available;
                float width = height * ratio;
                if (mMovesLeft) {
                    rect.left = rect.right - width;
                } else {
                    rect.right = rect.left + width;
                }
            }
            if (mMovesTop) {
                rect.top = rect.bottom - height;
            } else if (mMovesBottom) {
                rect.bottom = rect.top + height;
            } else {
                // An edge handle keeps the vertical centre, moved back inside the bounds if needed.
                float top = Math.max(bounds.top, Math.min(rect.centerY() - height / 2, bounds.bottom - height));
                rect.top = top;
                rect.bottom = top + height;
            }
        } else {
            float width = rect.height() * ratio;
            if (width > bounds.width()) {
                width = bounds.width();
                float height = width / ratio;
                if (mMovesTop) {
                    rect.top = rect.bottom - height;
                } else {
                    rect.bottom = rect.top + height;
                }
            }
            float left = Math.max(bounds.left, Math.min(rect.centerX() - width / 2, bounds.right - width));
            rect.left = left;
            rect.right = left + width;
        }
    }
}
