/*
 * Shows a bottom-sheet dialog with three ways to pick a database: choose a file, start a blank
 * one, or import, where the import row is shown only when Fluke support is on. Each tap logs a
 * select-database event with the printer's device info. It then stores the chosen type as JSON
 * under "databaseType" in the "DatabasePrefs" preferences and hands off to the presenter. The
 * presenter is a view model that the router assembles, or reassembles after a restore, in
 * onViewCreated before presenter.onCreate runs.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectdatabasetype

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.obvovan.ptouch.bolap.DatabaseEventInfo
import com.obvovan.ptouch.bolap.EventLogger
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.DialogSelectDatabaseTypeBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.BolapEventInfoSendable
import com.obvovan.ptouch.mobilecablelabeltool2.extension.setLandscapeDialogStyle
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson

internal class SelectDatabaseTypeFragment :
  BottomSheetDialogFragment(),
  SelectDatabaseTypeContracts.PresentionCallback,
  BolapEventInfoSendable {

  /**
   * Scoped to this fragment by viewModels, so the same presenter instance survives configuration
   * changes.
   */
  override val presenter: SelectDatabaseTypeContracts.Presention by viewModels<SelectDatabaseTypePresenter>()

  /**
   * Lazy because requireContext throws before the fragment is attached; it is first read inside a
   * click handler.
   */
  private val preferences: SharedPreferences by lazy {
    requireContext().getSharedPreferences("DatabasePrefs", Context.MODE_PRIVATE)
  }

  /**
   * Nullable and cleared in onDestroyView, so every access uses safe calls and does nothing once
   * the view is gone.
   */
  private var dialogSelectDatabaseTypeBinding: DialogSelectDatabaseTypeBinding? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    val view = inflater.inflate(R.layout.dialog_select_database_type, container, false)
    dialogSelectDatabaseTypeBinding = DialogSelectDatabaseTypeBinding.bind(view)
    // Joins the two strings with a newline, giving a two-line label: the CSV title above the
    // subtitle.
    val selectFileSubTitle = StringBuilder(getString(R.string.select_csv_file))
      .append("\n").append(
        getString(
          R.string.select_file_subtitle,
        ),
      )
    dialogSelectDatabaseTypeBinding?.selectFileTextView?.text = selectFileSubTitle

    dialogSelectDatabaseTypeBinding?.selectFileTextView?.setOnClickListener {
      EventLogger.storeSelectDatabaseEvent(
        AppPreferences.Printer.extractDeviceEventInfo(),
        DatabaseEventInfo(DatabaseEventInfo.DatabaseEventType.Open, 1),
      )
      // apply updates the in-memory value at once and writes to disk in the background, so the
      // presenter call below already sees the new type.
      with(preferences.edit()) {
        putString("databaseType", Gson().toJson(DatabaseEventInfo.DatabaseEventType.Open))
        apply()
      }
      presenter.selectFileButtonDidTap()
    }

    dialogSelectDatabaseTypeBinding?.serializeTextView?.setOnClickListener {
      EventLogger.storeSelectDatabaseEvent(
        AppPreferences.Printer.extractDeviceEventInfo(),
        DatabaseEventInfo(
          DatabaseEventInfo.DatabaseEventType.New,
          1,
        ),
      )
      with(preferences.edit()) {
        putString("databaseType", Gson().toJson(DatabaseEventInfo.DatabaseEventType.New))
        apply()
      }
      presenter.blankFileButtonDidTap()
    }

    dialogSelectDatabaseTypeBinding?.importTextView?.apply {
      // Visibility is decided once, when the view is created; a later change to Fluke support
      // shows up only after the view is rebuilt.
      visibility = if (!AppPreferences.AppInfo.isSupportFluke()) View.GONE else View.VISIBLE
      setOnClickListener {
        EventLogger.storeSelectDatabaseEvent(
          AppPreferences.Printer.extractDeviceEventInfo(),
          DatabaseEventInfo(
            DatabaseEventInfo.DatabaseEventType.Fluke,
            1,
          ),
        )
        with(preferences.edit()) {
          putString("databaseType", Gson().toJson(DatabaseEventInfo.DatabaseEventType.Fluke))
          apply()
        }
        presenter.importNetworkFileButtonDidTap()
      }
    }
    return view
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)

    // A non-null saved state means the fragment is being recreated, so the module is reassembled
    // rather than built fresh; either way this must finish before presenter.onCreate.
    savedInstanceState
      ?.run { SelectDatabaseTypeRouter.reassembleModule(this@SelectDatabaseTypeFragment) }
      ?: SelectDatabaseTypeRouter.assembleModule(this@SelectDatabaseTypeFragment)

    presenter.onCreate()
  }

  override fun onResume() {
    setLandscapeDialogStyle()

    super.onResume()
    presenter.onResume()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    dialogSelectDatabaseTypeBinding = null
  }
}
