package com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage.crop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Utility for bitmap
 * 
 */
public class BitmapUtil {
    /**
     * Prefix of asset path
     */
    private static final String ANDROID_ASSETS = "file:///android_asset/";

    /**
     * Empty Bitmap
     */
    private static final Bitmap NULL_BITMAP = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);

    /**
     * Lock Object for bitmap load
     */
    private static final Object SYNCOBJ = new Object();

    /**
     * Empty BitmapFactory.Options
     */
    private static final BitmapFactory.Options NULL_OPTIONS = new BitmapFactory.Options();

    /**
     * Empty Rect(== new Rect(-1, -1, -1, -1))
     */
    private static final Rect NORECT = new Rect(-1, -1, -1, -1);

    /**
     * Get bitmap width and height.
     * @param context Context
     * @param uri     uri(file or asset)
     * @return        Bitmap width(x) , height(y). NULL is never returned. when load
     *                error occur       then 0, 0 is returned.
     */
    public static Point getBitmapSize(final Context context, final Uri uri) {
        // If openInputStream throws, result stays at (0, 0), as the doc promises.
        InputStream is = null;
        final Point result = new Point();

        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds only outWidth/outHeight are filled and no pixels are
            // allocated, so the returned bitmap is ignored.
            options.inJustDecodeBounds = true;
            is = openInputStream(context, uri);
            decodeStream(is, NORECT, options);
            result.set(options.outWidth, options.outHeight);
        } catch (final IOException e) {
            // UnsupportedEncodingException FileNotFoundException
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream even when decoding throws; a close failure is
            // only logged and leaves the result unchanged.
            if (is != null) {
                try {
                    is.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Get bitmap scale for load.
     * @param context Context
     * @param uri      uri(file or asset)
     * @param maxWidth   max width
     * @param maxHeight  max height
     * @return           scale for load
     */
    public static float getBitmapScale(final Context context, final Uri uri, final int maxWidth,
            final int maxHeight) {
        float result = 1.0f;
        InputStream is = null;

        // Limits are checked before the stream is opened, so a bad limit never opens a file or
        // asset.
        if ((maxWidth < 1) || (maxHeight < 1)) {
            throw new IllegalArgumentException(String.format(Locale.ENGLISH,
                    "out of range maxWidth(%d) or maxHeight(%d)", maxWidth, maxHeight));

        }
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            is = openInputStream(context, uri);

            decodeStream(is, NORECT, options);
            final float widthScale = (float) maxWidth / options.outWidth;
            final float heightScale = (float) maxHeight / options.outHeight;
            // The smaller ratio makes both sides fit: 4000x3000 into 1000x1000 gives 0.25 and
            // 0.333, so 0.25. It exceeds 1 for small images; on a read error 1.0 is returned.
            if ((options.outWidth > 0) && (options.outHeight > 0)) {
                result = Math.min(widthScale, heightScale);
            }
        } catch (final IOException e) {
            // UnsupportedEncodingException FileNotFoundException
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Load bitmap
     * @param context Context
     * @param uri      uri(file or asset)
     * @param maxWidth   max width
     * @param maxHeight  max height
     * @return           Bitmap. NULL is returned if load error.
     */
    public static Bitmap loadScaledBitmap(final Context context, final Uri uri,
            final int maxWidth, final int maxHeight) {
        // Full decodes here and bounds decodes in decodeStream all hold SYNCOBJ, so only one
        // decode runs at a time.
        synchronized (SYNCOBJ) {
            InputStream is = null;
            Bitmap result = null;
            float scale;

            try {
                is = openInputStream(context, uri);
                // NULL_OPTIONS is shared, and decoding writes its out fields; the lock keeps two
                // calls from using it at once.
                result = BitmapFactory.decodeStream(is, NORECT, NULL_OPTIONS);
            } catch (final IOException e) {
                // A stream error is reported as null, the same as an undecodable image.
                result = null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (result == null) {
                return null;
            }

            // This scales both up and down: 500x250 into 1000x1000 gives scale 2, so 1000x500.
            final float widthScale = (float) maxWidth / result.getWidth();
            final float heightScale = (float) maxHeight / result.getHeight();
            scale = Math.min(widthScale, heightScale);
            int width = (int) (result.getWidth() * scale);
            // Each side is kept at 1 or more because createScaledBitmap rejects zero sizes. For
            // example, 4000x10 into 100x100 gives 100x0.25, so the height becomes 1.
            width = width < 1 ? 1 : width;

            int height = (int) (result.getHeight() * scale);
            height = height < 1 ? 1 : height;

            final Bitmap newBmp = Bitmap.createScaledBitmap(result, width, height, true);
            if (newBmp != result) {
                result.recycle();
            }
            result = newBmp;

            return result;
        }
    }

    /**
     * Load bitmap for preview
     * @param context Context
     * @param uri      uri(file or asset)
     * @param maxWidth      max width
     * @param maxHeight     max height
     * @return              Bitmap. Empty Bitmap is returned if the stream can not be read.
     *                      NULL is returned if the image can not be decoded.
     */
    public static Bitmap loadResizedBitmap(final Context context, final Uri uri,
            final int maxWidth, final int maxHeight) {
        synchronized (SYNCOBJ) {
            InputStream is = null;
            Bitmap result = null;

            try {
                is = openInputStream(context, uri);
                result = BitmapFactory.decodeStream(is, NORECT, NULL_OPTIONS);
            } catch (final IOException e) {
                // An unreadable stream gives the 1x1 NULL_BITMAP rather than null, so callers can
                // tell it apart from an undecodable image. It still goes through the scaling
                // below.
                result = NULL_BITMAP;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (result == null) {
                return null;
            }

            float wscale = maxWidth / (float) result.getWidth();
            float hscale = maxHeight / (float) result.getHeight();

            int width = result.getWidth();
            int height = result.getHeight();

            // Landscape images swap the limits, so maxHeight bounds the width: with maxWidth 600
            // and maxHeight 800, a 1600x1200 image gives 800x600. Square images keep the portrait
            // limits.
            if (width > height) {
                // landscape image
                wscale = maxHeight / (float) result.getWidth();
                hscale = maxWidth / (float) result.getHeight();
            }

            // This only shrinks; if both scales are 1 or more the decoded size is kept. The
            // smaller scale is applied to both sides, which keeps the aspect ratio.
            if (wscale < 1 || hscale < 1) {
                if (wscale > hscale) {
                    width = (int) (result.getWidth() * hscale);
                    height = (int) (result.getHeight() * hscale);
                } else {
                    width = (int) (result.getWidth() * wscale);
                    height = (int) (result.getHeight() * wscale);
                }
            }

            width = width < 1 ? 1 : width;
            height = height < 1 ? 1 : height;

            result = Bitmap.createScaledBitmap(result, width, height, true);

            return result;

        }

    }

    /**
     * Open input stream
     * @param context Context
     * @param uri     uri(file or asset)
     * @return        Inputstream
     * @throws IOException input stream open error
     */
    private static InputStream openInputStream(final Context context, final Uri uri) throws IOException { // NOPMD
        // A null uri becomes an IOException, so each caller's IO-error path handles it.
        if (uri == null) {
            throw new IOException("uri=null");
        }

        // ASSETS
        if (uri.toString().contains(ANDROID_ASSETS)) {
            final String fileName = uri.toString().replace(ANDROID_ASSETS, "");;
            return new BufferedInputStream(context.getAssets().open(fileName));
        }

        // FILE or OTHERS
        return new BufferedInputStream(context.getContentResolver().openInputStream(uri));

    }

    /**
     * Decode stream using BitmapFactory. lock SYNCOBJ
     * @param is      InputStream
     * @param outPadding  Padding
     * @param opts    Options
     * @return        Bitmap
     */
    private static Bitmap decodeStream(final InputStream is, final Rect outPadding,
            final BitmapFactory.Options opts) {

        // Bounds-only decodes take the same lock as the full decodes in the loaders.
        synchronized (SYNCOBJ) {
            return BitmapFactory.decodeStream(is, outPadding, opts);
        }
    }

}
