/*
 * Reads the largest pbuffer width across all configs of the default EGL display, initializing the
 * display first and terminating it before returning; null when there are no configs.
 */
package com.obvovan.lbxfreemovableview.extension

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig

/** get max texture length from display info. */
fun EGL10.getMaximumTextureLength(): Int? {
    val display = eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
    eglInitialize(display, IntArray(2))
    val totalConfig = IntArray(1)
    // This first call only counts the configs, to size the array.
    eglGetConfigs(display, null, 0, totalConfig)
    val configs = arrayOfNulls<EGLConfig>(totalConfig[0])
    eglGetConfigs(display, configs, totalConfig[0], totalConfig)
    val textureLength = IntArray(1)
    val textureLengths = configs.indices.map {
        eglGetConfigAttrib(
            display, configs[it],
            EGL10.EGL_MAX_PBUFFER_WIDTH, textureLength
        )
        textureLength[0]
    }
    val maxLength = textureLengths.maxOrNull()
    eglTerminate(display)
    return maxLength
}
