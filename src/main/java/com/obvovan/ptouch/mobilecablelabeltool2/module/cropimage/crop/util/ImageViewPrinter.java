package com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage.crop.util;

import android.graphics.Bitmap;

/**
 * Utility for ImagePrinter
 */
public class ImageViewPrinter {

    /**
     * Utility method to get CropBitmap
     * @param bitmap Bitmap
     * @param rect   RectF
     * @return       Crop bitmap.
     */
    public static Bitmap createCropBitmap(Bitmap bitmap, final RectFF rect) {
        int x;
        int y;
        int width;
        int height;
        // The rect is clamped first because Bitmap.createBitmap throws when the area falls outside
        // the source.
        final RectFF clampedRect = adjustRectFF(rect, bitmap);

        // Casts truncate toward zero: left 10.7 becomes 10 and width 50.9 becomes 50.
        x = (int) clampedRect.left;
        y = (int) clampedRect.top;
        width = (int) clampedRect.width();
        height = (int) clampedRect.height();

        // crop cropbitmap
        final Bitmap cropBitmap = Bitmap.createBitmap(bitmap, x, y, width, height);
        // createBitmap may return the source itself, so only a distinct copy's source is recycled.
        // Callers must not use bitmap after this call.
        if (cropBitmap != bitmap) {
            bitmap.recycle();
        }
        return cropBitmap;

    }

    /**
     * Adjust CropRect. Make the minimum of coordinates 0.0f
     * @param cropRect    Crop Rect
     * @param bm          bitmap
     * @return            adjusted RectFF
     */
    private static RectFF adjustRectFF(RectFF cropRect, Bitmap bm) {
        // The caller's rect is copied, not changed. Left and top are only raised to 0, while right
        // and bottom end within 0 and the bitmap size.
        RectFF clampedRect = new RectFF(cropRect);

        clampedRect.left = Math.max(clampedRect.left, 0f);
        clampedRect.top = Math.max(clampedRect.top, 0f);
        clampedRect.right = Math.max(clampedRect.right, 0f);
        clampedRect.bottom = Math.max(clampedRect.bottom, 0f);
        clampedRect.right = Math.min(clampedRect.right, bm.getWidth());
        clampedRect.bottom = Math.min(clampedRect.bottom, bm.getHeight());

        return clampedRect;
    }
}
