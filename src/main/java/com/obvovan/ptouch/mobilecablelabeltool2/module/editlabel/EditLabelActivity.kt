/*
 * Hosts label editing in two fragment containers, a settings nav host and an edit nav host, and
 * switches which one is visible. onCreate initializes Lbx and sets the application's default fonts
 * before inflating the layout. On first creation only, it sends the settings host to its setting
 * destination. showEditFragment shows the edit host. When that host is already at edit_label, it
 * reapplies a font to every object on the current sheet and then calls setup on the edit
 * fragment's interaction.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment

import com.obvovan.ptouch.lbxwrapper.Lbx
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.ViewExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication

class EditLabelActivity : AppCompatActivity(), ViewExtension {
    companion object {
        const val EDIT_LABEL_MODE_KEY = "EditLabelModeKey"
        const val EDIT_LABEL_TEMPLATE_INFO_KEY = "EditLabelTemplateInfoKey"
        const val EDIT_LABEL_URI_KEY = "EditLabelUriKey"
        const val OPEN_SHARED_LABEL_STATUS_KEY = "OpenSharedLabelStatusKey"
        const val SHARED_EXCEL_URI_KEY = "SharedExcelUriKey"
    }

    var selectedFieldName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the default-font calls below and before setContentView inflates the
        // fragments.
        Lbx.initializeLbx(this, packageName)
        BrApplication.instance.applicationLbx.setDefaultFontSB(AppPreferences.Label.DefaultFont.value)
        BrApplication.instance.applicationLbx.setDefaultFontMB(AppPreferences.Label.DefaultFont.value)
        // ADJUST_NOTHING keeps the window from resizing or panning when the soft keyboard opens.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        setContentView(R.layout.activity_edit_label)
        // The cast throws if nav_host_fragment does not hold a NavHostFragment. The same id is
        // looked up as settingsContainer below.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val editContainer = findViewById<FragmentContainerView>(R.id.nav_host_edit_fragment)
        val settingsContainer = findViewById<FragmentContainerView>(R.id.nav_host_fragment)
        // The ?.let skips fitWindowSize for a container that is missing from the layout.
        editContainer?.let { it.fitWindowSize(this) }
        settingsContainer?.let { it.fitWindowSize(this) }
        val navController = navHostFragment.navController
        // After recreation the NavController restores its own back stack, so navigating again
        // would push a second settings destination.
        if (savedInstanceState == null) {
            navController.navigate(R.id.navigation_setting)
        }
    }

    /**
     * Only visibility changes here; neither nav host's back stack is touched.
     */
    fun showSettingFragment() {
        val editContainer = findViewById<FragmentContainerView>(R.id.nav_host_edit_fragment)
        val settingsContainer = findViewById<FragmentContainerView>(R.id.nav_host_fragment)
        editContainer.visibility = View.GONE
        settingsContainer.visibility = View.VISIBLE
    }

    fun showEditFragment() {
        val editContainer = findViewById<FragmentContainerView>(R.id.nav_host_edit_fragment)
        val settingsContainer = findViewById<FragmentContainerView>(R.id.nav_host_fragment)
        editContainer.visibility = View.VISIBLE
        settingsContainer.visibility = View.GONE
        // findNavController finds the NavController of the NavHostFragment set on this container
        // view.
        val navController = editContainer.findNavController()
        val currentNavDestination = navController.currentDestination
        // At any other destination only visibility changes, and no font or setup work is done.
        if (currentNavDestination != null && currentNavDestination.id == R.id.edit_label) {
            supportFragmentManager.findFragmentById(R.id.nav_host_edit_fragment)?.let {
                // Uses the first EditLabelFragment among the nav host's children; if none is
                // found, nothing more happens.
                it.childFragmentManager.fragments.filterIsInstance<EditLabelFragment>().firstOrNull()?.let { fragment ->
                    fragment.presenter.interaction?.owner?.get()?.document?.lbx?.sheet?.objectManager?.allObjectList?.forEach {
                        // Every sheet object gets the fixed font name and the AlwaysUseZero
                        // preference, which is read again on each call. If owner or document is
                        // null, the loop does not run.
                        fragment.presenter.interaction?.owner?.get()?.document?.setupTextFont(it, "Noto Sans", AppPreferences.Label.AlwaysUseZero.value)
                    }
                    // Runs after the fonts are applied, so setup sees the updated objects.
                    fragment.presenter.interaction?.setup()
                }
            }
        }
    }
}
