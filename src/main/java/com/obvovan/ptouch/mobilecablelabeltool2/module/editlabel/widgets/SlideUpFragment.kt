/*
 * Base fragment that sizes its parent container to a default height and slides the container
 * closed when paused. On view creation the container is set to half the screen height. A global
 * layout listener tells a partner found in onAttach to show whenever the view grows taller than
 * any height seen before. onPause snapshots the view into a bitmap, tells the partner to hide and
 * animates the container to zero height. A later onResume uses that snapshot as the sign of an
 * earlier pause to show the partner again and restore the last height.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.transition.Slide
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication

open class SlideUpFragment() : Fragment() {

    companion object {
        const val SLIDE_UP_FRAGMENT_TAG = "SlideUp"
    }

    interface SlideUpMenuSynchronicAnimatable {
        fun synchronizedShow(view: View)
        fun synchronizedHide(view: View)
    }

    /**
     * Entry uses a slide transition whose duration comes from the same resource as the height
     * animation.
     */
    init {
        enterTransition =
            Slide().apply {
                duration = BrApplication.instance.resources.getInteger(R.integer.slide_menu_animation_duration)
                    .toLong()
            }
    }

    /**
     * Tallest view height seen by the layout listener. It never decreases, so shrinking layouts
     * don't re-trigger a show, and onResume restores this height.
     */
    private var lastOpenAnimatedViewHeight = 0

    private var heightAnimator: ValueAnimator? = null

    /**
     * Half the screen height, e.g. 1920 px gives 960.
     */
    open fun getDefaultViewHeight() = (1.toDouble() * resources.displayMetrics.heightPixels * 0.5).toInt()

    private var viewBitmap: Bitmap? = null

    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Bitmap.createBitmap throws for zero width or height, so an unlaid-out view yields a 1×1
     * bitmap instead.
     */
    private fun createBitmapFromView(v: View): Bitmap {
        if (v.width == 0 || v.height == 0)
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

        val bitmap: Bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(bitmap)
        v.draw(c)
        return bitmap
    }

    /**
     * Resizes the parent container rather than the fragment's own view, and does nothing if that
     * parent isn't a ViewGroup. Any running animation is cancelled first so two animators don't
     * fight over the height.
     */
    fun updateViewHeight(height: Int, isAnimated: Boolean) {
        (view?.parent as? ViewGroup)?.let { container ->
            heightAnimator?.cancel()
            if (isAnimated) {
                // Animates from the container's current height to the target, writing each frame's
                // value into its layout params.
                heightAnimator = ValueAnimator.ofInt(container.height, height).apply {
                    duration = resources.getInteger(R.integer.slide_menu_animation_duration).toLong()
                    addUpdateListener {
                        (it.animatedValue as? Int)?.let { animatedHeight ->
                            container.updateLayoutParams {
                                this.height = animatedHeight
                            }
                        }
                    }
                    start()
                }
            } else {
                container.updateLayoutParams {
                    this.height = height
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateViewHeight(getDefaultViewHeight(), false)
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            if (lastOpenAnimatedViewHeight < view.height) {
                synchronizer?.synchronizedShow(view)
                lastOpenAnimatedViewHeight = view.height
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        layoutListener = listener
    }

    private var synchronizer: SlideUpMenuSynchronicAnimatable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Prefers the parent fragment. Otherwise, if the parent is a NavHostFragment, it takes the
        // first of its child fragments that implements the interface. When neither applies it is
        // null and every partner call is skipped.
        synchronizer = parentFragment as? SlideUpMenuSynchronicAnimatable ?: (
            parentFragment as? NavHostFragment)?.childFragmentManager?.fragments
            ?.firstOrNull { it is SlideUpMenuSynchronicAnimatable } as? SlideUpMenuSynchronicAnimatable
    }

    override fun onResume() {
        super.onResume()
        view?.apply {
            // viewBitmap is set only in onPause, so on first resume the layout listener does the
            // showing instead.
            if (viewBitmap != null) {
                synchronizer?.synchronizedShow(this)
                updateViewHeight(lastOpenAnimatedViewHeight, false)
            }
        }
    }

    override fun onPause() {
        view?.let {
            // The snapshot is taken before the partner is hidden and the container is shrunk, so
            // it records the content at its current size.
            viewBitmap = createBitmapFromView(it)
        }
        view?.apply {
            synchronizer?.synchronizedHide(this)
            updateViewHeight(0, true)
        }

        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Uses the last paused snapshot as the view's background.
        viewBitmap?.let { bitmap ->
            view?.let { view ->
                view.background = BitmapDrawable(resources, bitmap)
            }
        }
        // Unregisters the listener added in onViewCreated.
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
    }
}
