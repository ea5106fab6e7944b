/*
 * Callback that receives the dragged handle, the touch point and the resulting crop rectangle on a
 * move.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage.crop;

import com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage.crop.handle.Handle;
import com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage.crop.util.RectFF;

public interface CropOverlayViewListener {
    void onActionMove(Handle handle, RectFF touchPoint, RectFF newCropRect);
}
