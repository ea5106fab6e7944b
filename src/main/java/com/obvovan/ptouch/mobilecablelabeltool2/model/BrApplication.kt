/*
 * Application subclass that publishes itself as a global instance, forces light mode and sets
 * analytics collection from a stored preference when it is created. It also holds app-wide
 * helpers: one Snackbar or Toast at a time, a lazily created Lbx, a Bluetooth adapter lookup, a
 * work directory path and platform checks. Showing a Snackbar or a Toast first dismisses whichever
 * is on screen, so messages replace each other instead of stacking. On a configuration change
 * before the EULA is agreed, it restarts the home screen when the default locale's isChina() is
 * true.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import com.obvovan.ptouch.lbxwrapper.Lbx
import com.obvovan.ptouch.mobilecablelabeltool2.extension.isChina
import com.obvovan.ptouch.mobilecablelabeltool2.module.home.HomeActivity
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale

class BrApplication : Application() {

    companion object {
        /**
         * Reading this before onCreate runs throws UninitializedPropertyAccessException.
         */
        lateinit var instance: BrApplication
            private set
    }

    private var currentSnackbar: Snackbar? = null
    private var currentToast: Toast? = null

    val HarmonyOS = "harmony"

    private val snackbarDuration = 3000

    val applicationLbx by lazy { Lbx() }

    private val roundedCornerRadius: Float = 32f

    // available checks
    var needsBannerAvailableCheck = true

    private val snackbarTranslationY: Float = -100f

    private val maxLines = 10

    private val snackbarWidthDivisor = 1.5f

    override fun onCreate() {
        super.onCreate()

        // This must come before the AppPreferences read below, because AppPreferencesUnit obtains
        // its SharedPreferences through instance.
        instance = this

        AppCompatDelegate.setDefaultNightMode(
            AppCompatDelegate.MODE_NIGHT_NO
        )
        // Analytics collection follows the stored preference as read at process start.
        FirebaseAnalytics.getInstance(this)
            .setAnalyticsCollectionEnabled(AppPreferences.AppInfo.EnableSendInformationToBOLAP.value)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Before the EULA is agreed, reopen the home screen if the system locale is Chinese
        if (!AppPreferences.AppInfo.isEulaAgreed()) {
            val systemLocale = Locale.getDefault()
            if (systemLocale.isChina()) {
                val intent = Intent(this, HomeActivity::class.java)
                // Starting an activity from an Application context needs NEW_TASK, and CLEAR_TOP
                // removes any activities above an existing HomeActivity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
    }

    fun showCustomSnackbar(message: CharSequence, mView: View?) {
        // With no view to anchor to, nothing is shown and any current Snackbar or Toast stays.
        if (mView == null) {
            return
        }

        dismissCurrentSnackbar()
        cancelToast()

        val snackbar = Snackbar.make(
            mView,
            message,
            snackbarDuration
        )

        val view = snackbar.view
        val text: TextView = view.findViewById(R.id.snackbar_text)
        snackbar.setAction("") { }


        // The Snackbar is raised 100 px above its normal position.
        view.translationY = snackbarTranslationY

        // rounded corner
        val shape = GradientDrawable()
        shape.setColor(
            ContextCompat.getColor(
                mView.context,
                com.obvovan.ptouch.mobilecablelabeltool2.R.color.colorOnAccent
            )
        )
        shape.cornerRadius = roundedCornerRadius


        text.setTextColor(
            ContextCompat.getColor(
                mView.context,
                com.obvovan.ptouch.mobilecablelabeltool2.R.color.textColorPrimary
            )
        )

        text.maxLines = maxLines
        text.ellipsize = null

        // Example: on a screen 1080 px wide the Snackbar width becomes 720.
        val snackbarWidth =  mView.context.resources.displayMetrics.widthPixels / snackbarWidthDivisor

        val preX: Float
        val afterX: Float
        if (mView.layoutDirection ==  View.LAYOUT_DIRECTION_RTL) {
            preX = snackbarWidth / 2
            afterX = (mView.context.resources.displayMetrics.widthPixels / 2).toFloat()
        } else {
            preX = (mView.context.resources.displayMetrics.widthPixels / 2).toFloat()
            afterX = (snackbarWidth / 2)
        }

        // This offset is half the leftover width, toward the center: with LTR it is 540 - 360 =
        // 180, and with RTL it is 360 - 540 = -180.
        view.translationX =  preX - afterX

        // The existing layout params are edited in place before show.
        view.layoutParams.width = snackbarWidth.toInt()

        view.background = shape


        // The Snackbar is kept so that the next Snackbar or Toast can dismiss it.
        currentSnackbar = snackbar
        snackbar.show()
    }

    private fun dismissCurrentSnackbar() {
        currentSnackbar?.dismiss()
    }

    fun showToast(messageID: Int, gravity: Int = Gravity.CENTER) {
        val message = applicationContext.resources.getString(messageID)
        // This resolves the string resource and shows it through the CharSequence overload.
        showToast(message, gravity)
    }

    fun showToast(message: CharSequence, gravity: Int = Gravity.CENTER) {
        dismissCurrentSnackbar()
        cancelToast()

        currentToast =
            Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT)
        currentToast?.setGravity(gravity, 0, 0)
        currentToast?.show()
    }

    fun isHarmonyOS(): Boolean {
        // Any failure, such as a missing class or method, prints the stack trace and returns
        // false.
        try {
            val c = Class.forName("com.huawei.system.BuildEx")
            val method = c.getMethod("getOsBrand")
            // For a static method, invoke ignores the receiver passed here.
            val result = method.invoke(c)
            // The result is compared by equals with "harmony".
            return result == HarmonyOS
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * The adapter is looked up on each access and is null on devices without Bluetooth.
     */
    val bluetoothAdapter: BluetoothAdapter?
        get() {
            val bluetoothManager = this.applicationContext
                .getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
            return bluetoothManager.adapter
        }

    private fun cancelToast() {
        currentToast?.cancel()
        currentToast = null
    }

    /**
     * This only builds the path string and does not create the directory.
     */
    val printSDKWorkPath: String
        get() = filesDir.absolutePath + "/workPath"

    fun isOverOS15(): Boolean {
        // Returns true when SDK_INT is 35 or higher.
        return Build.VERSION.SDK_INT >= 35
    }

}
