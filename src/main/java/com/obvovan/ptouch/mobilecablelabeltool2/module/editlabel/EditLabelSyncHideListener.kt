/*
 * Animator listener that acts only when an animation ends. It then resets the edit view's height
 * to wrap its content, schedules the fragment's label view refresh on the main thread after a
 * short delay, and shows the guide message.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EditLabelSyncHideListener(
    private val editView: FrameLayout?,
    private val fragment: EditLabelFragment
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // Reassigning layoutParams, rather than only changing height, makes the view request a new
        // layout.
        editView?.let { view ->
            view.layoutParams =
                view.layoutParams.also { layoutParams -> layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT }
        }
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            // Refresh the label view after a short delay
            delay(50)
            fragment.updateLbxView()
        }
        // Shown immediately, before the delayed refresh runs.
        fragment.fragmentEditLabelBinding?.guideMessageTextView?.visibility = View.VISIBLE
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
