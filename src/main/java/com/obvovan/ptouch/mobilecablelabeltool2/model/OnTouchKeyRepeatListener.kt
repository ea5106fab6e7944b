/*
 * Touch listener that runs an action once when a view is pressed and then repeats it on a timer
 * until the finger lifts or the gesture is cancelled.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

private const val DefaultInterval = 200L
private const val FirstInterval = 800L

class OnTouchKeyRepeatListener(
    val action: (View?) -> Unit,
) : View.OnTouchListener {

    private var job: Job? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A second down while a repeat is running is consumed without restarting the
                // timer.
                if (job != null) return true
                action(v)
                job = createLoopJob(v)
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_OUTSIDE,
            -> {
                // With no running job the event is consumed and performClick is not called.
                job?.cancel() ?: return true
                job = null
            }
        }
        v?.performClick()
        return false
    }

    // Repeats the action while the key is held: a longer wait first, then the shorter interval.
    private fun createLoopJob(view: View?): Job {
        var isFirst = true
        // The loop runs on the main dispatcher, so action is invoked on the UI thread, and
        // cancelling the job stops it at the next delay.
        return CoroutineScope(Dispatchers.Main).launch {
            delay(if (isFirst) FirstInterval else DefaultInterval)
            while (isActive) {
                action(view)
                isFirst = false
                delay(if (isFirst) FirstInterval else DefaultInterval)
            }
        }
    }
}
