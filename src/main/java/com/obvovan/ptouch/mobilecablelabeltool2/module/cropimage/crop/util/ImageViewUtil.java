package com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage.crop.util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

/**
 * Utility for imageView
 */
public class ImageViewUtil {
    /**
     * Utility for calculating bitmap display rect.
     * @param bitmap      Bitmap
     * @param revealView  View in which display the bitmap
     * @return            bitmap rect place at inside the revealView centered.
     */
    public static Rect getBitmapRectCenterInside(Bitmap bitmap, View revealView) {
        // Before layout the view reports 0x0, which gives a zero-size rect at (0, 0).
        return getBitmapRectCenterInsideHelper(bitmap.getWidth(), bitmap.getHeight(),
                revealView.getWidth(), revealView.getHeight());
    }

    /**
     * Utility for calculating bitmap display rect.
     * @param bitmapw      bitmap width
     * @param bitmaph      bitmap height
     * @param revealw      revealView width
     * @param revealh      revealView height
     * @return            bitmap rect place at inside the revealView centered.
     */
    public static RectFF getBitmapRectCenterInside(float bitmapw, float bitmaph,
            float revealw, float revealh) {
        // Float arguments go to the RectFF helper, and int arguments go to the rounding Rect
        // helper.
        return getBitmapRectCenterInsideHelper(bitmapw, bitmaph, revealw, revealh);
    }

    /**
     * Utility for calculating bitmap display rect.
     * @param bitmapw      int bitmap width
     * @param bitmaph      int bitmap height
     * @param revealw      int revealView width
     * @param revealh      int revealView height
     * @return            bitmap rect integer coordinate place at inside the revealView centered.
     */
    public static Rect getBitmapRectCenterInside(int bitmapw, int bitmaph,
            int revealw, int revealh) {
        return getBitmapRectCenterInsideHelper(bitmapw, bitmaph, revealw, revealh);
    }

    /**
     * Utility for calculating bitmap display rect. floatnumber helper
     * @param bitmapw      bitmap width
     * @param bitmaph      bitmap height
     * @param revealw      revealView width
     * @param revealh      revealView height
     * @return            bitmap rect place at inside the revealView centered.
     */
    private static RectFF getBitmapRectCenterInsideHelper(float bitmapw, float bitmaph,
            float revealw, float revealh) {
        // Scale
        double scale = Math.min(revealw / (double) bitmapw, revealh / (double) bitmaph);

        // buffer for bitmap rect
        double w = bitmapw * scale;
        // Example: a 400x200 bitmap in a 300x300 view gives scale min(0.75, 1.5) = 0.75, so
        // 300x150.
        double h = bitmaph * scale;

        // The leftover space is split evenly: x = 0 and y = 75, giving the rect (0, 75, 300, 225).
        float x = (float) ((revealw - w) / 2);
        float y = (float) ((revealh - h) / 2);

        RectFF rect = new RectFF(x, y, (float) w + x, (float) h + y);

        return rect;
    }

    /**
     * Utility for calculating bitmap display rect. integer helper
     * @param bitmapw      bitmap width
     * @param bitmaph      bitmap height
     * @param revealw      revealView width
     * @param revealh      revealView height
     * @return            bitmap rect place at inside the revealView centered.
     */
    private static Rect getBitmapRectCenterInsideHelper(int bitmapw, int bitmaph,
            int revealw, int revealh) {
        // Scale
        double scale = Math.min(revealw / (double) bitmapw, revealh / (double) bitmaph);

        // buffer for bitmap rect
        double w = bitmapw * scale;
        double h = bitmaph * scale;

        // Right and bottom are rounded from x + w, not from w, so the size can differ by one. For
        // example, a 400x200 bitmap in a 301x301 view gives h = 150.5, top 75 and bottom 226.
        int x = (int) Math.round((revealw - w) / 2);
        int y = (int) Math.round((revealh - h) / 2);

        Rect rect = new Rect(x, y, (int) Math.round(x + w), (int) Math.round(y + h));

        return rect;
    }

}
