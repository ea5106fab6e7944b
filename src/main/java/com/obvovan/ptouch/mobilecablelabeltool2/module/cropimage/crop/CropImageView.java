/*
 * Shows a bitmap in an ImageView with a crop overlay on top, and converts the crop rectangle
 * between bitmap pixels and view pixels. The bitmap is fitted inside the view and centred, so both
 * directions use the same scale and centring offset. setImageViewInfo has to be called before a
 * layout change for the overlay to be set up. onLayout then gives the overlay its maximum
 * rectangle and initial crop rectangle. getImageCropRect maps the overlay's current rectangle back
 * into bitmap space.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage.crop.util.ImageViewInfo;
import com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage.crop.util.RectFF;

public class CropImageView extends FrameLayout {
    private static final String TAG = CropImageView.class.getSimpleName();

    private ImageView mImageView;

    private ImageViewInfo mImageViewInfo;

    private CropOverlayView mCropOverlayView;

    public static final int DEFAULT_GUIDELINES = CropOverlayView.GUIDELINES_ON;
    public static final boolean DEFAULT_FIXED_ASPECT_RATIO = false;
    public static final int DEFAULT_ASPECT_RATIO_X = 1;
    public static final int DEFAULT_ASPECT_RATIO_Y = 1;

    private int mGuidelines = DEFAULT_GUIDELINES;
    private int mAspectRatioX = DEFAULT_ASPECT_RATIO_X;
    private int mAspectRatioY = DEFAULT_ASPECT_RATIO_Y;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflates with attach true, so the overlay and image view become children of this frame.
        // The overlay starts with default guidelines and a 1:1 ratio, but with fixed ratio off.
        View v = LayoutInflater.from(context).inflate(R.layout.edit_image_crop_image_view, this, true);
        mCropOverlayView = v.findViewById(R.id.edit_crop_overlay_view);
        mCropOverlayView.setInitialAttributeValues(mGuidelines, DEFAULT_FIXED_ASPECT_RATIO, mAspectRatioX, mAspectRatioY);

        mImageView = v.findViewById(R.id.edit_crop_image_view);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Recomputes only on a changed layout and once image info is set; without the null check,
        // a layout before setImageViewInfo would dereference a null info.
        if (changed && mImageViewInfo != null) {
            setupCropOverlayArea();
            mCropOverlayView.setEnabled(true);
            mCropOverlayView.invalidate();
            mCropOverlayView.setFixedAspectRatio(false);
            // enabled srcrect corners
            mCropOverlayView.setDrawingCorners(true);
        }
    }

    private void setupCropOverlayArea() {
        Bitmap bitmap = mImageViewInfo.getBitmap();
        // Fit-inside scale: for a 1000x500 view and a 200x200 bitmap, min(500/200, 1000/200) =
        // 2.5, so the bitmap draws as 500x500 with offsets (250, 0).
        float bitmapScale = Math.min((float) mImageView.getHeight() / bitmap.getHeight(), (float) mImageView.getWidth() / bitmap.getWidth());
        float bitmapOffsetX = (mImageView.getWidth() - bitmap.getWidth() * bitmapScale) / 2;
        float bitmapOffsetY = (mImageView.getHeight() - bitmap.getHeight() * bitmapScale) / 2;
        // Floors the start edges and ceils the end edges, so the integer bounds fully cover the
        // drawn bitmap.
        Rect maxRect = new Rect((int) Math.floor(bitmapOffsetX), (int) Math.floor(bitmapOffsetY), (int) Math.ceil(bitmap.getWidth() * bitmapScale + bitmapOffsetX), (int) Math.ceil(bitmap.getHeight() * bitmapScale + bitmapOffsetY));
        mCropOverlayView.setCropMaxRect(maxRect);
        // Bitmap pixels to view pixels: scale first, then shift by the centring offset.
        RectF cropRectF = new RectF(mImageViewInfo.getCropRect().left * bitmapScale, mImageViewInfo.getCropRect().top * bitmapScale, mImageViewInfo.getCropRect().right * bitmapScale, mImageViewInfo.getCropRect().bottom * bitmapScale);
        cropRectF.offset(bitmapOffsetX, bitmapOffsetY);
        Rect cropRect = new Rect((int) Math.floor(cropRectF.left), (int) Math.floor(cropRectF.top), (int) Math.ceil(cropRectF.right), (int) Math.ceil(cropRectF.bottom));
        mCropOverlayView.setCropRect(cropRect);
    }

    public void setImageViewInfo(ImageViewInfo imageViewInfo) {
        // The overlay is not updated here; it is set up in onLayout when the layout changes.
        mImageViewInfo = imageViewInfo;
        mImageView.setImageBitmap(imageViewInfo.getBitmap());
        invalidate();
    }

    public RectF getImageCropRect() {
        RectFF cropRect = mCropOverlayView.getCropRect();
        Bitmap bitmap = mImageViewInfo.getBitmap();
        float bitmapScale = Math.min((float) mImageView.getHeight() / bitmap.getHeight(), (float) mImageView.getWidth() / bitmap.getWidth());
        float bitmapOffsetX = (mImageView.getWidth() - bitmap.getWidth() * bitmapScale) / 2;
        float bitmapOffsetY = (mImageView.getHeight() - bitmap.getHeight() * bitmapScale) / 2;
        // Inverse of setupCropOverlayArea: remove the offset, then divide by the scale. With scale
        // 2.5 and offset 250, a view left of 300 maps to bitmap left 20.
        cropRect.offset(-bitmapOffsetX, -bitmapOffsetY);
        RectF bitmapRectF = new RectF(cropRect.left / bitmapScale, cropRect.top / bitmapScale, cropRect.right / bitmapScale, cropRect.bottom / bitmapScale);
        // Clamps left and top at 0 and right and bottom at the bitmap size, then caps width and
        // height at the bitmap size.
        if (bitmapRectF.left < 0) {
            bitmapRectF.left = 0;
        }
        if (bitmapRectF.top < 0) {
            bitmapRectF.top = 0;
        }
        if (bitmapRectF.bottom > bitmap.getHeight()) {
            bitmapRectF.bottom = bitmap.getHeight();
        }
        if (bitmapRectF.right > bitmap.getWidth()) {
            bitmapRectF.right = bitmap.getWidth();
        }
        if (bitmapRectF.width() > bitmap.getWidth()) {
            bitmapRectF.right = bitmapRectF.left + bitmap.getWidth();
        }
        if (bitmapRectF.height() > bitmap.getHeight()) {
            bitmapRectF.bottom = bitmapRectF.top + bitmap.getHeight();
        }
        return bitmapRectF;
    }
}
