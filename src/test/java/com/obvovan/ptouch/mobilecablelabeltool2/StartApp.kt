package com.obvovan.ptouch.mobilecablelabeltool2

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The start command (README): runs the launcher activity of the manifest under Robolectric, saves what it
 * shows as target/start.png and prints the visible texts. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(launcher()) as Class<Activity>).setup().get()
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
        println("Visible texts:")
        visibleTexts(root).forEach { println("  $it") }
    }

    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        private const val BuildPackage = "com.obvovan.ptouch.mobilecablelabeltool2"
        private val manifest = File("src/main/AndroidManifest.xml").readText()

        private fun className(name: String) = if (name.startsWith(".")) BuildPackage + name else name

        private fun launcher() = className(Regex(
            """<activity\s+android:name="([^"]+)"(?:(?!</activity>).)*android\.intent\.category\.LAUNCHER""",
            RegexOption.DOT_MATCHES_ALL).find(manifest)!!.groupValues[1])

        /** Before Robolectric creates the application: says which start class is not in the build yet. */
        @JvmStatic
        @BeforeClass
        fun startClassesAreBuilt() {
            val application = className(Regex("""<application\s+android:name="([^"]+)"""").find(manifest)!!.groupValues[1])
            listOf(application, launcher()).forEach { name ->
                if (runCatching { Class.forName(name) }.isFailure) {
                    fail("$name is not in the build yet (pom.xml's exclusion list): nothing to start.")
                }
            }
        }
    }
}
