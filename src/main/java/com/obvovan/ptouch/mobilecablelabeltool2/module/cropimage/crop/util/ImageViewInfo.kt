/*
 * Holds a crop rectangle and a bitmap and can be written to and read from a Parcel, handling the
 * two fields in the same order.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage.crop.util

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable

/**
 * ImageView 状態の情報を保持する。
 */
data class ImageViewInfo(
    /** 切り抜き範囲を保持する。 */
    var cropRect: Rect? = null,

    /** ビットマップを保持する。初期値はダミー画像。 */
    private var bitmapData: Bitmap? = BM_DUMMY
) : Parcelable {

    /**
     * 現在保持しているBitmapを取得する。
     *
     * @return 現在保持しているBitmap。
     */
    /**
     * 引数のBitmapを保持する。
     *
     * @param bitmap 引数のBitmap。
     */
    var bitmap: Bitmap?
        get() = bitmapData
        set(bitmap) {
            // A null argument is ignored, so this property cannot clear the bitmap, and only the
            // constructor can store null.
            if (bitmap == null) return

            // 回転情報取得
            val matrix = Matrix()

            // Bitmap保持
            bitmapData = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)

            // 引数Bitmapを削除の上、領域開放
            if (bitmapData != this.bitmap) {
                bitmap.recycle()
            }
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The field order here must match the argument order that Creator.createFromParcel reads
        // back.
        out.writeParcelable(cropRect, flags)
        out.writeParcelable(bitmapData, flags)
    }

    /**
     * BM_DUMMY is a single 1x1 ALPHA_8 bitmap that every instance built without a bitmap shares.
     */
    companion object {
        /** ダミー画像 */
        val BM_DUMMY: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable lookup
         * expects it.
         */
        @JvmField val CREATOR: Parcelable.Creator<ImageViewInfo> = Creator()
    }

    class Creator : Parcelable.Creator<ImageViewInfo> {
        override fun createFromParcel(parcel: Parcel): ImageViewInfo {
            return ImageViewInfo(
                parcel.readParcelable(ImageViewInfo::class.java.classLoader),
                parcel.readParcelable(ImageViewInfo::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<ImageViewInfo?> {
            return arrayOfNulls(size)
        }
    }
}
