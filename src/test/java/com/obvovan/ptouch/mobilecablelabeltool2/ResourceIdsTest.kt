/*
 * Checks under Robolectric that the manifest's application label and theme resolve to the R ids
 * the code uses, with the expected app name, and that the Material attribute colorPrimary resolves
 * to a colour in the app's main theme.
 */
package com.obvovan.ptouch.mobilecablelabeltool2

import android.app.Application
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The resource step compiles the app's resources at the ids of the first commit's R.java. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // BrApplication joins the build with the app module
class ResourceIdsTest {

    @Test
    fun manifestLabelAndThemeResolveAtTheirRJavaIds() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(R.string.appname_mCLT2, app.applicationInfo.labelRes)
        assertEquals("Cable Label Editor", app.getString(R.string.appname_mCLT2))
        assertEquals(R.style.AppTheme_NoActionbar_Main, app.applicationInfo.theme)
    }

    @Test
    fun libraryAttributesResolveInTheAppThemeAfterTheTypeExchange() {
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(R.style.AppTheme_NoActionbar_Main)
        // Transparent is the fallback for an unresolved attribute, so a non-transparent result
        // shows that colorPrimary resolves in this theme.
        val attrs = app.obtainStyledAttributes(intArrayOf(com.google.android.material.R.attr.colorPrimary))
        val primary = attrs.getColor(0, Color.TRANSPARENT)
        attrs.recycle()
        assertNotEquals(Color.TRANSPARENT, primary)
    }
}
