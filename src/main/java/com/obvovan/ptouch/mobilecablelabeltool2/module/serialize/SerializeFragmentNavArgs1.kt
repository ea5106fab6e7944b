package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Supplies the arguments of [fragment] for the navigation arguments delegate.
 * Fails when the fragment has no arguments set.
 */
class SerializeFragmentNavArgs1(val fragment: Fragment) : () -> Bundle {
    /**
     * Throws instead of returning an empty Bundle, so a fragment opened without arguments fails
     * immediately.
     */
    override fun invoke() = fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
