package com.obvovan.lbxfreemovableview.view

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.obvovan.lbxfreemovableview.databinding.FreeMovableScrollViewBinding
import com.obvovan.ptouch.lbxwrapper.LbxObject
import com.obvovan.ptouch.lbxwrapper.PaperOrientation
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * File-private drag-scroll tuning: two fractions and an integer speed cap.
 */
private val dragScrollSizeLimit = 0.95f
private val dragScrollCoefficient = 0.2f
private val dragScrollMaxSpeed = 16

class LbxFreeMovableScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), HorizontalZoomableScrollView.OnScrollViewScaleListener, HorizontalZoomableScrollView.OnScrollChangeListener {

    interface OnScrollListener {

        fun onScroll(view: LbxFreeMovableScrollView)
    }

    interface OnScaleListener {

        fun onScale(view: LbxFreeMovableScrollView)
    }

    /**
     * A interface to get the events when the zoom scale is changed.
     */
    var onScaleListener: OnScaleListener? = null

    /**
     * The event handler on label scrolling.
     * Specify null to remove the handler.
     */
    var onScrollListener: OnScrollListener? = null

    /**
     * The zoom scale of view.
     */
    var zoomScale = 1f
        set(value) {
            // Clamps into [minimumZoomScale, maximumZoomScale], then relays out and notifies. Both
            // still happen when the clamped value equals the old one.
            field = max(min(value, maximumZoomScale), minimumZoomScale)
            changeScaleLayout()
            onScaleListener?.onScale(this)
        }

    /**
     * The maximum scale of zooming.
     */
    var maximumZoomScale = 6.0f

    /**
     * the minimum scale of zooming.
     */
    var minimumZoomScale = 0.3f

    /**
     * Every accessor tolerates a null binding, so each method bails out quietly instead of
     * failing.
     */
    private var binding: FreeMovableScrollViewBinding? = null

    private val horizontalRulerView
        get() = binding?.horizontalRuler

    private val verticalRulerView
        get() = binding?.verticalRuler

    private val labelHorizontalScrollView
        get() = binding?.labelHorizontalScrollView

    private val labelVerticalScrollView
        get() = binding?.labelVerticalScrollView

    val lbxView
        get() = binding?.lbxFreeMovableView

    init {
        binding = FreeMovableScrollViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        horizontalRulerView?.setBackgroundResource(android.R.color.transparent)
        horizontalRulerView?.orientation = RulerView.Orientation.HORIZONTAL
        verticalRulerView?.setBackgroundResource(android.R.color.transparent)
        verticalRulerView?.orientation = RulerView.Orientation.VERTICAL
        labelHorizontalScrollView?.onScrollViewScaleListener = this
        labelHorizontalScrollView?.onScrollChangeListener = this
        // The vertical scroll view is nested inside the horizontal one, which handles both scroll
        // and pinch.
        labelHorizontalScrollView?.childScrollView = labelVerticalScrollView
        // Its multi-touch handling resets the label view's edit mode through this binding.
        labelHorizontalScrollView?.binding = binding
        // Vertical scrolling also has to move the rulers and notify listeners.
        labelVerticalScrollView?.setOnScrollChangeListener { _, _, _, _, _ ->
            onScrollChanged()
        }
    }

    /**
     * The method called when zooming scale is changed.
     * @param detector the scale gesture detector that detects the scale.
     * @return true if process is executed. false otherwise.
     */
    override fun onScale(detector: ScaleGestureDetector):Boolean{
        val binding = this.binding ?: return false
        val currentScrollX = binding.labelHorizontalScrollView.scrollX
        val currentScrollY = binding.labelVerticalScrollView.scrollY
        // Zooms around the gesture focus, so the content point under the fingers stays put.
        // Example: scrollX 100, focusX 50, factor 2 gives (100 + 50) * 2 - 50 = 250. Content point
        // 150 moves to 300, and 300 - 250 = 50 on screen, as before.
        val newX = (currentScrollX + detector.focusX) * detector.scaleFactor - detector.focusX
        val newY = (currentScrollY + detector.focusY) * detector.scaleFactor - detector.focusY
        val before = zoomScale
        // The setter clamps again. Comparing with the old value skips the scroll once a limit is
        // reached, so the content does not drift while the scale stays the same.
        zoomScale = min(max(zoomScale * detector.scaleFactor, minimumZoomScale), maximumZoomScale)
        if (before != zoomScale) {
            binding.labelHorizontalScrollView.smoothScrollTo(newX.toInt(), newY.toInt())
            binding.labelVerticalScrollView.smoothScrollTo(newX.toInt(), newY.toInt())
        }
        return true

    }
    
    private fun changeScaleLayout(){
        updateContentSize()
        lbxView?.updateHandleStyle()
        lbxView?.invalidate()
    }
    
    override fun onScrollChanged() {
        updateRuler()
        onScrollListener?.onScroll(this)
    }

    /**
     * 	This property indicates whether the zoomScrollView performs quick scaling.
     * 	When the quickScaleEnabled property is true, quick scaling is enabled.
     */
    internal var isQuickScaleEnabled: Boolean
        get(){
            // Reads false when there is no binding.
            return labelHorizontalScrollView?.isQuickScaleEnabled ?: false
        }
        set(value){
            labelHorizontalScrollView?.isQuickScaleEnabled = value
        }

    /**
     * update scroll view contents size
     */
    fun updateContentSize() {
        val binding = this.binding ?: return
        // This runs before expectedViewSize is read. It runs again below with the final size.
        lbxView?.updateCanvasViewPort()

        // Reset size of contents
        val expectedSize = binding.lbxFreeMovableView.getExpectedViewSize()
        // The content is never smaller than the scroll view, so it always fills the visible area.
        val width = max(expectedSize.width, binding.labelHorizontalScrollView.width)
        val height = max(expectedSize.height, binding.labelHorizontalScrollView.height)

        lbxView?.updateLayoutParams<ViewGroup.LayoutParams> {
            this.height = height
            this.width = width
        }

        lbxView?.updateCanvasViewPort(width, height)

        // Reset Ruler size
        updateRuler()
    }

    private fun updateRuler() {
        val binding = this.binding ?: return
        val lbx = lbxView?.dataSource?.lbx ?: return
        val rect = lbx.sheet.paper.realSheetRect
       lbxView?.dataSource?.canvas?.apply {
           lPtoDPRect(rect)
       }
        if (horizontalRulerView?.visibility == View.VISIBLE) {
            // Pixels per millimetre divided by drawResolutionScale (25.4 mm per inch). Example:
            // 254 DPI at drawResolutionScale 2 gives 10 / 2 = 5.
            horizontalRulerView?.scale = binding.lbxFreeMovableView.getDrawDPI() / Constant.inchToMilli / binding.lbxFreeMovableView.drawResolutionScale
            // Ruler zero follows the paper's left edge on screen: viewport origin plus the
            // vertical ruler's width, minus the scroll.
            horizontalRulerView?.start = (binding.lbxFreeMovableView.viewPortOrg.width + binding.verticalRuler.width - binding.labelHorizontalScrollView.scrollX).toFloat()
            horizontalRulerView?.end = binding.horizontalRuler.start + rect.width() / binding.lbxFreeMovableView.drawResolutionScale
            horizontalRulerView?.invalidate()
        }
        if (verticalRulerView?.visibility == View.VISIBLE) {
            verticalRulerView?.scale = binding.lbxFreeMovableView.getDrawDPI() / Constant.inchToMilli / binding.lbxFreeMovableView.drawResolutionScale
            // Vertical counterpart, offset by the horizontal ruler's height.
            verticalRulerView?.start = (binding.lbxFreeMovableView.viewPortOrg.height + binding.horizontalRuler.height - binding.labelVerticalScrollView.scrollY).toFloat()
            verticalRulerView?.end = binding.verticalRuler.start + rect.height() / binding.lbxFreeMovableView.drawResolutionScale
            verticalRulerView?.invalidate()
        }
    }

    /**
     * Fit the scale of ZoomScrollView to freeMovableScrollView
     * set fit scale
     */
    fun setFitScale(){
        val binding = this.binding ?: return
        val lbx = lbxView?.dataSource?.lbx ?: return
        val rect = lbx.sheet.paper.realSheetRect
        lbxView?.dataSource?.canvas?.apply {
            lPtoDPRect(rect)
        }
        val offset = binding.verticalRuler.width
        val viewPortOrg = binding.lbxFreeMovableView.viewPortOrg
        val scale = binding.lbxFreeMovableView.drawResolutionScale

        val paper = lbx.sheet.paper
        val orientation = paper.orientation
        // Space left after the ruler and a viewport margin on both sides, divided by the paper
        // size in current device pixels. The smaller axis ratio makes the whole sheet fit.
        val newScale = when (orientation) {
            PaperOrientation.LandScape ->
                min(
                    (width - offset - viewPortOrg.width * 2.0f) / rect.width() * scale,
                    (height - offset - viewPortOrg.width * 2.0f) / rect.height() * scale
                )
            PaperOrientation.Portrait ->
                min(
                    (height - offset - viewPortOrg.height * 2.0f) / rect.height() * scale,
                    (width - offset - viewPortOrg.height * 2.0f) / rect.width() * scale
                )
        }

        // newScale is relative to the current zoom, so it is multiplied by zoomScale before
        // clamping.
        zoomScale = min(max(newScale * zoomScale, minimumZoomScale), maximumZoomScale)

        // Posted so the reset runs after the relayout triggered by the new zoom.
        labelVerticalScrollView?.post {
            labelVerticalScrollView?.scrollTo(0, 0)
        }

        labelHorizontalScrollView?.post {
            labelHorizontalScrollView?.scrollTo(0, 0)
        }
    }

    /**
     * Scroll object to show the specified object while the object is moving.
     * @param obj the object to show.
     */
    internal fun scrollOnObjectDragging(obj: LbxObject) {
        val binding = this.binding ?: return

        updateContentSize()

        // when an area of an object size greater than 95% of scrollview size,does not scroll
        val scrollView = binding.labelHorizontalScrollView
        val rect = obj.objRect
        lbxView?.dataSource?.canvas?.lPtoDPRect(rect)
        val scale = binding.lbxFreeMovableView.drawResolutionScale
        // Dividing by drawResolutionScale brings the device rect into scroll coordinates.
        rect.top = (rect.top / scale).toInt()
        rect.left = (rect.left / scale).toInt()
        rect.bottom = (rect.bottom / scale).toInt()
        rect.right = (rect.right / scale).toInt()
        val gap1 = scrollView.scrollX - rect.left
        val gap2 = rect.right - (scrollView.scrollX + scrollView.width)
        // When the object fills over 95% of the view width, either edge-chasing scroll would hide
        // the other edge.
        if (rect.width().toFloat() / scrollView.width > dragScrollSizeLimit)
        {
            return
        }

        // when Starting point and End point, then does not scroll
        if (gap1 > 0 == gap2 > 0)
        {
            return
        }

        // Negative scrolls left to reveal the left edge, positive scrolls right.
        val offset = if (gap1 > 0) -gap1.toFloat() else gap2.toFloat()

        // limit the scroll step to 16 scaled pixels
        val maxOffsetX = dragScrollMaxSpeed * resources.displayMetrics.scaledDensity
        // Moves 20% of the gap per call, capped at 16 scaled pixels. Example: at scaledDensity 3
        // the cap is 48. A gap of 200 steps 40, and a gap of 400 steps 48.
        val newOffset = min(max(offset * dragScrollCoefficient, -maxOffsetX), maxOffsetX)
        // Zero duration scrolls at once, since this runs for every drag step and an animation
        // would lag behind.
        scrollToX((scrollView.scrollX + newOffset).toInt(),0)
    }

    /**
     * Scroll object to show the specified object. The specified object will be shown
     * on the left side or the right side of the LbxFreeMovableScrollView.
     * @param target The object to show. When omitting this parameter or this parameter
     * being null, the method scroll to show selected object. If no objects are selected,
     * do nothing.
     * @param animationDuration the animation duration by milliseconds.
     */
    fun scrollToObject(target: LbxObject? = null, animationDuration: Long = 200) {
        val binding = this.binding ?: return
        // An explicit target wins. Otherwise the first selected object is used, and with no
        // selection nothing happens.
        val obj = target ?: lbxView?.dataSource?.selectedObjectList?.firstOrNull() ?: return
        val scrollView = binding.labelHorizontalScrollView
        val scrollVerticalView = binding.labelVerticalScrollView
        val rect = obj.objRect
        lbxView?.dataSource?.canvas?.lPtoDPRect(rect)

        val scale = binding.lbxFreeMovableView.drawResolutionScale
        rect.top = (rect.top / scale).toInt()
        rect.left = (rect.left / scale).toInt()
        rect.bottom = (rect.bottom / scale).toInt()
        rect.right = (rect.right / scale).toInt()
        val x1 = scrollView.scrollX - rect.left
        val x2 = rect.right - (scrollView.scrollX + scrollView.width)
        if (x1 > 0 == x2 > 0) {
            return
        }

        // Whichever edge is farther from the matching view edge decides the alignment. The right
        // edge lines up with the view's right side, or the left edge with its left side.
        val scrollx = if(abs((rect.left - scrollView.scrollX)) > abs(rect.right - scrollView.width - scrollView.scrollX)) {
            rect.right - scrollView.width
        } else {
            rect.left
        }

        // Same rule vertically. Only the horizontal overlap above decides whether to scroll at
        // all.
        val scrolly = if(abs(rect.top - scrollVerticalView.scrollY) > abs(rect.bottom - scrollVerticalView.height - scrollVerticalView.scrollY)) {
            rect.bottom - scrollVerticalView.height
        } else {
            rect.top
        }

        scrollToX(scrollx, animationDuration)
        scrollToY(scrolly, animationDuration)
    }

    // Scrolls to the specified X coordinate
    private fun scrollToX(coordinate: Int, animationDuration: Long) {

        binding?.labelHorizontalScrollView?.also {
            if (animationDuration > 0) {
                // Animates through the view's scrollX property from the current position.
                ObjectAnimator.ofInt(
                    it, "scrollX", it.scrollX, coordinate
                ).apply {
                    duration = animationDuration
                    start()
                }
            } else {
                it.scrollX = coordinate
            }
        }
    }

    // Scrolls to the specified Y coordinate
    private fun scrollToY(coordinate: Int, animationDuration: Long) {
        val scrollVerticalView = labelVerticalScrollView ?: return
        if (animationDuration > 0) {
            ObjectAnimator.ofInt(
                scrollVerticalView, "scrollY", scrollVerticalView.scrollY, coordinate
            ).apply {
                duration = animationDuration
                start()
            }
        } else {
            scrollVerticalView.scrollY = coordinate
        }
    }

    /**
     * Set the rule unit of edit screen.
     */
    fun setRulerUnit(unit: RulerView.Unit) {
        horizontalRulerView?.unit = unit
        verticalRulerView?.unit = unit
    }

    private class SavedState : BaseSavedState {

        val state: Parcelable
        val zoomScale: Float

        constructor(superState: Parcelable, zoomScale: Float) : super(superState) {
            state = superState
            this.zoomScale = zoomScale
        }

        /**
         * Describe the kinds of special objects contained in this Parcelable
         * instance's marshaled representation. For example, if the object will
         * include a file descriptor in the output of [.writeToParcel],
         * the return value of this method must include the
         * [.CONTENTS_FILE_DESCRIPTOR] bit.
         *
         * @return a bitmask indicating the set of special object types marshaled
         * by this Parcelable object instance.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Flatten this object in to a Parcel.
         *
         * @param dst The Parcel in which the object should be written.
         * @param flags Additional flags about how the object should be written.
         * May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
         */
        override fun writeToParcel(dst: Parcel, flags: Int) {
            // Write order must match the read order in createFromParcel.
            dst.writeParcelable(state, flags)
            dst.writeFloat(zoomScale)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(
                        source.readParcelable<Parcelable>(SavedState::class.java.classLoader)!!,
                        source.readFloat()
                    )
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val state = super.onSaveInstanceState()
        // With no super state, nothing is saved, including the zoom.
        return if (state != null) {
            SavedState(state, zoomScale)
        } else {
            null
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            // Goes through the setter, so the zoom is re-clamped and the layout and rulers are
            // rebuilt.
            zoomScale = state.zoomScale
        } else {
            super.onRestoreInstanceState(state)
        }
    }
}
