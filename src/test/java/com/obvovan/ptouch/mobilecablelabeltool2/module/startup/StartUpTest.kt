/*
 * Robolectric tests of first-launch onboarding, started the way the app does it: HomeActivity on a
 * fresh install starts StartUpActivity. That activity steps through the EULA, or the China
 * agreement under zh-CN, then the welcome pages and a first printer choice before Home is used.
 * setUp clears the first-launch preferences, points escloud.catalogue at the stub catalogue, and
 * fakes mounted storage with free space. Screens are identified through the nav host's primary
 * fragment. A background template sync starts on agreement, and eventually polls for what it
 * writes.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.startup

import android.app.Activity
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.ObservableScrollView
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.PrinterModel
import com.obvovan.ptouch.mobilecablelabeltool2.module.home.HomeActivity
import com.obvovan.ptouch.mobilecablelabeltool2.module.startup.fragment.ChinaAgreementFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.startup.fragment.InitialPrinterFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.startup.fragment.WelcomeFragment
import java.io.File
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs

/** First launch from HomeActivity: EULA (or the China agreement), welcome pages, first printer, then Home. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class StartUpTest {
    /**
     * Captured when the test instance is created, because two tests change the default locale and
     * restoreLocale puts it back.
     */
    private val locale = Locale.getDefault()

    @Before
    fun freshInstall() {
        // Clears the whole preferences file that holds FirstLaunch, so the app behaves as freshly
        // installed.
        AppPreferences.AppInfo.FirstLaunch.preferences.edit().clear().commit()
        // escloud.catalogue is a system property naming the stub catalogue folder.
        System.setProperty("escloud.catalogue", "stubs/escloud/catalogue")
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Registers stats for the root path with 100,000 blocks, all free and all available.
        ShadowStatFs.registerStats("/", 100_000, 100_000, 100_000)
    }

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    /** The StartUpActivity that [from] started, laid out at 1080x1920. */
    private fun startUp(from: Activity): StartUpActivity {
        // Checks that the activity started next is StartUpActivity, then builds it from that same
        // intent so its extras are kept.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(StartUpActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(StartUpActivity::class.java, intent).setup().get().also { layout(it) }
    }

    /**
     * 1080x1920 is the configured w360dp-h640dp at xxhdpi (×3): 360 × 3 = 1080 and 640 × 3 = 1920.
     * The looper is idled before the pass to run pending work, and after it for work the layout
     * posts.
     */
    private fun layout(activity: Activity) {
        ShadowLooper.idleMainLooper()
        activity.window.decorView.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        ShadowLooper.idleMainLooper()
    }

    /**
     * The fragment the start-up navigation is showing at the moment.
     */
    private fun shown(activity: StartUpActivity) = activity.supportFragmentManager
        .findFragmentById(R.id.nav_host_startup_fragment)!!.childFragmentManager.primaryNavigationFragment

    /**
     * Lays out again after each click so a newly shown screen has its views.
     */
    private fun click(activity: StartUpActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        layout(activity)
    }

    /**
     * Jumps to index 3, the fourth page. The ViewPager2's first child is its inner RecyclerView,
     * and the page's holder exists only after the layout pass.
     */
    private fun lastWelcomeText(activity: StartUpActivity): String {
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = 3
        layout(activity)
        val pages = activity.findViewById<ViewPager2>(R.id.viewPager).getChildAt(0) as RecyclerView
        return pages.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<TextView>(R.id.welcomeTitleTextView).text.toString()
    }

    /** Polls for what the background template sync writes, so it ends within its test. */
    private fun eventually(done: () -> Boolean): Boolean {
        // Up to 100 × 50 ms, about five seconds. Returns true at the first check that passes.
        repeat(100) { if (done()) return true; Thread.sleep(50) }
        return false
    }

    @Test
    fun eulaWelcomeAndFirstPrinterLeadHome() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val startUp = startUp(home.get())
        val yes = startUp.findViewById<Button>(R.id.eula_yes_button)
        // The agree button stays disabled until the EULA has been scrolled.
        assertFalse(yes.isEnabled)
        // Scrolls by the content's full height, which reaches the end of the text.
        startUp.findViewById<ObservableScrollView>(R.id.EULAScrollView).apply { scrollTo(0, getChildAt(0).height) }
        layout(startUp)
        assertTrue(yes.isEnabled)
        click(startUp, R.id.eula_yes_button)
        assertTrue(AppPreferences.AppInfo.isEulaAgreed())

        assertTrue(shown(startUp) is WelcomeFragment)
        // Four welcome pages, so three Next taps reach the last page, which shows the final
        // buttons.
        assertEquals(4, startUp.findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
        repeat(3) { click(startUp, R.id.next_button) }
        assertEquals(View.VISIBLE, startUp.findViewById<View>(R.id.final_button_layout).visibility)
        assertEquals(startUp.getString(R.string.welcome_4), lastWelcomeText(startUp))
        click(startUp, R.id.connect_later_button)

        assertTrue(shown(startUp) is InitialPrinterFragment)
        val radios = startUp.findViewById<RadioGroup>(R.id.radioGroup)
        // One radio button per PrinterModel entry, in ordinal order, so a model's ordinal is its
        // child index.
        assertEquals(PrinterModel.entries.size, radios.childCount)
        (radios.getChildAt(PrinterModel.PT_E560BT.ordinal) as RadioButton).performClick()
        click(startUp, R.id.okButton)
        assertTrue(startUp.isFinishing)
        assertEquals(PrinterModel.PT_E560BT, AppPreferences.Printer.Model.value)

        // Once onboarding is done, resuming Home starts nothing new and shows the template
        // destination.
        home.pause().resume()
        assertNull(shadowOf(home.get()).nextStartedActivity)
        val host = home.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.navigation_template, host.navController.currentDestination?.id)
        // Five font files are placed in the fonts folder under filesDir.
        assertEquals(setOf("Noto Sans.ttf", "Noto Serif.ttf", "Noto Sans Mono.ttf", "Letter Gothic.ttf", "Noto Sans JP.ttf"), File(home.get().filesDir, "fonts").list()!!.toSet())
        // agreeing started the template sync from the catalogue
        assertTrue(eventually { home.get().getExternalFilesDir(null)!!.walk().any { it.name == "Panel 24 Ports.lbx" } })
    }

    @Test
    fun chinaAgreementFirstUnderZhCn() {
        // Both the resource qualifiers and the default locale are switched. restoreLocale resets
        // only the locale.
        RuntimeEnvironment.setQualifiers("+zh-rCN")
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE)
        val startUp = startUp(Robolectric.buildActivity(HomeActivity::class.java).setup().get())
        assertTrue(shown(startUp) is ChinaAgreementFragment)
        val ok = startUp.findViewById<Button>(R.id.okButton)
        // The OK button needs both boxes ticked; one box alone leaves it disabled.
        startUp.findViewById<CheckBox>(R.id.siteTransfersCheckBox).performClick()
        assertFalse(ok.isEnabled)
        startUp.findViewById<CheckBox>(R.id.personalizedPromotionsCheckBox).performClick()
        assertTrue(ok.isEnabled)
        click(startUp, R.id.okButton)
        assertTrue(AppPreferences.AppInfo.isEulaAgreed())
        assertTrue(shown(startUp) is WelcomeFragment)
        // Under zh-CN the last welcome page joins welcome_4 and welcome_5 with a newline.
        assertEquals(startUp.getString(R.string.welcome_4) + "\n" + startUp.getString(R.string.welcome_5), lastWelcomeText(startUp))
        // The sync records CategoryCheckDate when it has finished.
        assertTrue(eventually { AppPreferences.Template.CategoryCheckDate.exists })
    }

    @Test
    fun switchToZhCnAfterOnboardingAsksForTheChinaAgreement() {
        // An already onboarded user who has never seen the China agreement.
        AppPreferences.AppInfo.setEulaAgreed(true)
        AppPreferences.AppInfo.ChinaAgreementIsShown.value = false
        AppPreferences.AppInfo.FirstLaunch.value = false
        AppPreferences.AppInfo.WelcomePageIsShown.value = true
        RuntimeEnvironment.setQualifiers("+zh-rCN")
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE)
        val app = RuntimeEnvironment.getApplication()
        // A configuration change delivered to the application makes it start HomeActivity.
        app.onConfigurationChanged(app.resources.configuration)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, intent.component?.className)

        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        val startUp = startUp(home)
        assertTrue(shown(startUp) is ChinaAgreementFragment)
        // No template sync has run before this agreement is given.
        assertFalse(AppPreferences.Template.CategoryCheckDate.exists)
        startUp.findViewById<CheckBox>(R.id.siteTransfersCheckBox).performClick()
        startUp.findViewById<CheckBox>(R.id.personalizedPromotionsCheckBox).performClick()
        click(startUp, R.id.okButton)
        assertTrue(startUp.isFinishing)
        // agreeing started the template sync (the catalogue has no CHS templates: an empty category list)
        assertTrue(eventually { AppPreferences.Template.CategoryCheckDate.exists })
    }
}
