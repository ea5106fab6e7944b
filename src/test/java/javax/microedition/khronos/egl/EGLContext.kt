package javax.microedition.khronos.egl

import javax.microedition.khronos.opengles.GL

/**
 * Stands in for the device's EGL entry point, whose native part Robolectric lacks (android-all's class fails in its
 * static initializer): no EGL is available, a case the editor's canvas allows for (it keeps its drawing scale).
 * Found on the test class path before android-all.
 */
abstract class EGLContext {
    abstract fun getGL(): GL

    companion object {
        @JvmStatic
        fun getEGL(): EGL? = null
    }
}
