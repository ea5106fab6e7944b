/*
 * Lets a LiveData observer fire once, optionally after skipping the first delivered value, then
 * unregister itself.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.extension

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

interface LiveDataExtension {
    /**
     * Observe the LiveData one time and automatic remove observer
     */
    fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, dropFirst: Boolean = false, observer: Observer<T>) {
        // The anonymous observer captures this flag and clears it after skipping one value.
        var drop = dropFirst
        observe(lifecycleOwner, object : Observer<T> {
            override fun onChanged(value: T) {
                if (drop) {
                    drop = false
                } else {
                    observer.onChanged(value)
                    // This removes the wrapper rather than the caller's observer, so later changes
                    // are not delivered.
                    removeObserver(this)
                }
            }
        })
    }
}
