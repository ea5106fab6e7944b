package com.obvovan.ptouch.mobilecablelabeltool2

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.module.home.HomeActivity
import com.obvovan.stubserver.LocalServer
import org.robolectric.Robolectric
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Drives the app as a user does in the tests: starts it past onboarding, clicks, reads what is shown. */
object AppDriver {
    /** Clears the preferences the app's units read and write (the same store for every unit). */
    fun clearPreferences() {
        AppPreferences.AppInfo.Unit.preferences.edit().clear().commit()
    }

    /** The local server, with every server.<service> setting pointed at it. */
    fun startServer(): LocalServer = LocalServer.start().also { server ->
        listOf("banner", "help", "firmware", "linkware", "redirect").forEach { System.setProperty("server.$it", server.baseUrl) }
    }

    /** HomeActivity as after onboarding, on its settings tab. */
    fun startSettings(): HomeActivity {
        AppPreferences.AppInfo.setEulaAgreed(true)
        AppPreferences.AppInfo.WelcomePageIsShown.value = true
        AppPreferences.AppInfo.FirstLaunch.value = false
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        home.click(R.id.navigation_setting)
        return home
    }

    /** Runs the main looper until the app's background work (coroutines, HTTP on Volley's threads) has answered. */
    fun idle(rounds: Int = 6) = repeat(rounds) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(150)
    }

    fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    fun Activity.back() {
        (this as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        idle()
    }

    /** Clicks row [position] of the list [id] (laid out first, as on a screen). */
    fun Activity.clickRow(id: Int, position: Int) {
        val list = findViewById<RecyclerView>(id)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        list.getChildAt(position).performClick()
        idle()
    }

    /** The editor the last startActivity of [activity] asked for, built and started. */
    fun startedActivity(activity: Activity): Activity {
        val intent = Shadows.shadowOf(activity).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            .also { idle() }
    }

    fun Activity.texts(): List<String> = texts(window.decorView)

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    fun dialogTexts(): List<String> = shownDialogs().flatMap { texts(it.window!!.decorView) }
}
