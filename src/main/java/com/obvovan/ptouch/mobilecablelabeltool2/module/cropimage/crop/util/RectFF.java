package com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage.crop.util;

import android.graphics.Rect;
import android.graphics.RectF;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * RectF extension class.(Accommodates Serializable)
 */
public class RectFF extends RectF implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 5739968468407499222L;

    /**
     * constructor
     */
    public RectFF() {
    };

    /**
     * constructor
     * @param l The X coordinate of the left side of the rectangle
     * @param t The Y coordinate of the top of the rectangle
     * @param r The X coordinate of the right side of the rectangle
     * @param b The Y coordinate of the bottom of the rectangle
     */
    public RectFF(float l, float t, float r, float b) {
        super(l, t, r ,b);
    };

    /**
     * constructor
     * @param r Rect
     */
    public RectFF(Rect r) {
        super(r);
    };

    /**
     * constructor
     * @param r RectF
     */
    public RectFF(RectF r) {
        super(r);
    };

    /**
     * Rotate rect centering on center of the rect.
     * @param angle degree
     * @return RectFF
     */
    public RectFF rotate(final double angle) {
        // This rotates about the rect's own center and changes this rect.
        return rotate(angle, this.centerX(), this.centerY());
    }

    /**
     * Rotate rect centering on (centerX centerY).
     * @param angle    degree
     * @param centerX  X coordinate of the rotation center
     * @param centerY  Y coordinate of the rotation center
     * @return RectFF
     */
    public RectFF rotate(final double angle, final float centerX, final float centerY) {
        // Degrees are turned into radians. With y pointing down, a positive angle turns clockwise
        // on screen.
        final double radian = angle * Math.PI / 180;
        final double cosine = Math.cos(radian);
        final double sine = Math.sin(radian);

        // This works on a copy so this rect's fields stay intact until the final set.
        RectFF moveToOriginal = new RectFF(this);
        moveToOriginal.offset(-centerX, -centerY);

        // Only two opposite corners are rotated, so the result is exact for multiples of 90
        // degrees. Example: (0,0,40,20) turned 90 degrees ends as (10,-10,30,30), which is 20x40.
        final RectFF rotated = new RectFF(
                (float) (cosine * moveToOriginal.left - sine * moveToOriginal.top),
                (float) (sine * moveToOriginal.left + cosine * moveToOriginal.top),
                (float) (cosine * moveToOriginal.right - sine * moveToOriginal.bottom),
                (float) (sine * moveToOriginal.right  + cosine * moveToOriginal.bottom)
        );

        rotated.offset(centerX, centerY);

        // Min and max put left ≤ right and top ≤ bottom again, since rotation can swap the
        // corners.
        super.set(
                Math.min(rotated.left, rotated.right),
                Math.min(rotated.top, rotated.bottom),
                Math.max(rotated.left, rotated.right),
                Math.max(rotated.top, rotated.bottom)
        );

        return this;
    }

    /**
     * diff coordinate
     * @param r RectF
     * @return RectFF
     */
    public RectFF diff(RectF r) {
        // Each edge is subtracted on its own, so this is not a translation. add with the same r
        // undoes it, up to float rounding.
        this.left -= r.left;
        this.top -= r.top;
        this.right -= r.right;
        this.bottom -= r.bottom;
        return this;
    }

    /**
     * add coordinate
     * @param r RectF
     * @return RectFF
     */
    public RectFF add(RectF r) {
        this.left += r.left;
        this.top += r.top;
        this.right += r.right;
        this.bottom += r.bottom;
        return this;
    }

    /**
     * Serialize this object(default serialize routine is unavailable).
     * @param out output stream
     * @throws IOException output stream acces error
     */
    private void writeObject(final ObjectOutputStream out)
            throws IOException {
        // Fields inherited from RectF are not written by default serialization, so they are
        // written by hand. The order must match readObject.
        out.writeFloat(this.left);
        out.writeFloat(this.top);
        out.writeFloat(this.right);
        out.writeFloat(this.bottom);
    }

    /**
     * Deserialize this object(default deserialize routine is unavailable).
     * @param in input stream
     * @throws IOException input stream acces error
     * @throws ClassNotFoundException deserialize class not found
     */
    private void readObject(final ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        // The read order is left, top, right, bottom, the same as writeObject.
        this.left = in.readFloat();
        this.top = in.readFloat();
        this.right = in.readFloat();
        this.bottom = in.readFloat();
    }

    /**
     * get Area by px.
     * @return area
     */
    public float getAreaPx() {
        // This has no abs, so an inverted rect can give a negative area: width -5 and height 3
        // give -15.
        return width() * height();
    }

}
