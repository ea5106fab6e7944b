package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obvovan.lbxfreemovableview.view.LbxFreeMovableScrollView
import com.obvovan.lbxfreemovableview.view.LbxFreeMovableView
import com.obvovan.ptouch.lbxwrapper.LbxObject
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.LbxDocument
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Drives the label editor as a user does: its activity, its screens, clicks, typing and touches. */
class Editor(val controller: ActivityController<EditLabelActivity>) {
    val activity: EditLabelActivity get() = controller.get()

    companion object {
        /** A fresh install past onboarding, with no saved labels. */
        fun onboarded() {
            // The app finds its saved labels through a finder made once per process: empty its folder.
            SavedFilesType.SavedLabel.getSaveDirectory()?.path?.path?.let { java.io.File(it).listFiles()?.forEach { f -> f.deleteRecursively() } }
            AppPreferences.AppInfo.FirstLaunch.preferences.edit().clear().commit()
            AppPreferences.AppInfo.setEulaAgreed(true)
            AppPreferences.AppInfo.WelcomePageIsShown.value = true
            AppPreferences.AppInfo.FirstLaunch.value = false
        }

        /** The intent the templates FAB starts: a new label. */
        fun newLabelIntent() = Intent(RuntimeEnvironment.getApplication(), EditLabelActivity::class.java)

        fun open(intent: Intent = newLabelIntent()) =
            Editor(Robolectric.buildActivity(EditLabelActivity::class.java, intent).setup()).also { it.idle() }

        fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        /** Idles until what background work brings is there (at most 5 s). */
        fun <T> await(what: () -> T?): T {
            repeat(250) {
                idle()
                what()?.let { return it }
                Thread.sleep(20)
            }
            return what() ?: throw AssertionError("not there after 5 s")
        }
    }

    fun idle() = Editor.idle()

    val document: LbxDocument get() = EditLabelContracts.getLbxOwnerFrom(activity)!!.get()!!.document
    val objects: List<LbxObject> get() = document.lbx.sheet.objectManager.objectList.toList()

    fun fragments(manager: FragmentManager = activity.supportFragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    inline fun <reified T : Fragment> fragment(): T = fragments().filterIsInstance<T>().last()
    inline fun <reified T : Fragment> has(): Boolean = fragments().any { it is T && it.isAdded }

    fun <T : View> view(id: Int): T = activity.findViewById(id)
    fun click(id: Int) = view<View>(id).performClick().also { idle() }
    fun click(fragment: Fragment, id: Int) = fragment.requireView().findViewById<View>(id).performClick().also { idle() }

    /** A menu item of a toolbar: the editor's own by default. */
    fun menu(item: Int, toolbar: Toolbar = view(R.id.toolbar)) = toolbar.menu.performIdentifierAction(item, 0).also { idle() }

    fun menu(fragment: Fragment, item: Int) = menu(item, fragment.requireView().findViewById(R.id.toolbar))

    val labelView: LbxFreeMovableView get() = view<LbxFreeMovableScrollView>(R.id.label_view).lbxView!!

    /** Where an object's point (in label units) lies in the canvas view. */
    fun onView(x: Int, y: Int): Pair<Float, Float> {
        val point = android.graphics.Point(x, y)
        document.canvas.lPtoDPPoint(point)
        return point.x / labelView.drawResolutionScale to point.y / labelView.drawResolutionScale
    }

    /** A finger put down on the canvas at (x, y) in label units, moved by (dx, dy) view pixels and lifted. */
    fun drag(x: Int, y: Int, dx: Float, dy: Float) {
        val (vx, vy) = onView(x, y)
        val time = SystemClock.uptimeMillis()
        fun touch(action: Int, at: Long, px: Float, py: Float) =
            MotionEvent.obtain(time, at, action, px, py, 0).also { labelView.dispatchTouchEvent(it); it.recycle() }
        touch(MotionEvent.ACTION_DOWN, time, vx, vy)
        (1..5).forEach { touch(MotionEvent.ACTION_MOVE, time + 100L * it, vx + dx * it / 5, vy + dy * it / 5) }
        touch(MotionEvent.ACTION_UP, time + 700, vx + dx, vy + dy)
        idle()
    }

    fun tap(x: Int, y: Int) = drag(x, y, 0f, 0f)

    /** The save-as dialog: types a name, picks lbx or lbxs and presses Save. */
    fun saveAs(name: String, lbx: Boolean = true) {
        val dialog = fragments().filterIsInstance<DialogFragment>().first { it.tag == "SaveAsDialogFragment" }.dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.filenameEditText).setText(name)
        dialog.findViewById<View>(if (lbx) R.id.lbxRadioButton else R.id.lbxsRadioButton).performClick()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** Insert → Text → types the text → Done. */
    fun insertText(text: String) {
        click(R.id.insertView)
        click(fragment<com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject.InsertObjectFragment>(), R.id.text)
        typeText(text)
    }

    /** In the open text input: types the text and presses Done. */
    fun typeText(text: String) {
        val input = fragment<com.obvovan.ptouch.mobilecablelabeltool2.module.inputtext.InputTextFragment>()
        input.requireView().findViewById<EditText>(R.id.edit_text).setText(text)
        menu(input, R.id.done)
    }
}
