package com.obvovan.ptouch.mobilecablelabeltool2.module.template

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowView

/**
 * The JVM has no EGL library (EGLContext's class init fails outside the sandbox's reach): the
 * editor's canvas keeps its draw scale, as the view does when no EGL answers. Needs the view's
 * package in the test's instrumentedPackages.
 */
@Implements(className = "com.obvovan.lbxfreemovableview.view.LbxFreeMovableView", isInAndroidSdk = false)
class ShadowCanvasWithoutEgl : ShadowView() {
    @Implementation
    fun autoUpdateDrawResolutionScale(): Boolean = false
}
