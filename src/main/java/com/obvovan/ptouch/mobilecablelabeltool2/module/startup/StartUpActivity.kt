/*
 * Hosts the startup fragment container: it applies the no-action-bar theme, inflates the layout
 * and fits the container to the window using fitWindowSize from ViewExtension.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.startup

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView

import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.ViewExtension

class StartUpActivity : AppCompatActivity(), ViewExtension {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so that the views inflated there use it.
        setTheme(R.style.AppTheme_NoActionbar_Main)
        this.setContentView(R.layout.activity_start_up)

        findViewById<FragmentContainerView>(R.id.nav_host_startup_fragment)?.let {
            it.fitWindowSize(this)
        }
    }
}
