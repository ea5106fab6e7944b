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
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.stubserver.LocalServer
import org.robolectric.Robolectric
import org.robolectric.Shadows
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The start command (README): runs the launcher activity of the manifest under Robolectric from a fresh
 * install, with the stand-ins set up (the template catalogue, the local server, the simulated printer),
 * follows it to the activity it opens first (the EULA on a fresh install), saves what that shows as
 * target/start.png and prints the visible texts. With -Dstart.onboarded=true the app starts as after
 * onboarding (EULA agreed, welcome shown), so the home screen shows, saved as target/start-home.png. Not
 * part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val server = LocalServer.start()
        listOf("banner", "help", "firmware", "linkware", "redirect").forEach { System.setProperty("server.$it", server.baseUrl) }
        if (System.getProperty("start.onboarded") == "true") {
            AppPreferences.AppInfo.setEulaAgreed(true)
            AppPreferences.AppInfo.WelcomePageIsShown.value = true
            AppPreferences.AppInfo.FirstLaunch.value = false
        }
        @Suppress("UNCHECKED_CAST")
        var activity = Robolectric.buildActivity(Class.forName(launcher()) as Class<Activity>).setup().get()
        ShadowLooper.idleMainLooper()
        Shadows.shadowOf(activity).nextStartedActivity?.let { next ->
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            ShadowLooper.idleMainLooper()
        }
        server.stop()
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(if (System.getProperty("start.onboarded") == "true") "target/start-home.png" else "target/start.png")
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
