/*
 * Runs the settings screen: it inflates a themed layout, fills each row from AppPreferences, and
 * passes taps to a presenter that survives view recreation. onViewCreated assembles the module
 * through SettingRootRouter, reads preferences, wires listeners and printer info, then calls
 * presenter.onCreate. onResume re-syncs the zero switch and the LinkWare row, then calls
 * presenter.onResume. Back presses take one of two paths, depending on whether the host activity
 * is EditLabelActivity. Both bindings are cleared in onDestroyView, so every view access goes
 * through safe calls.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.root

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentSettingBinding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.PartPrinterBinding
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.Region
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.PrinterModel
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelActivity
import com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform.CustomFormManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.Locale

class SettingRootFragment : Fragment(), SettingRootContracts.PresentionCallback {

	/**
	 * The field is typed as the contract interface but created as SettingRootPresenter through
	 * viewModels, so the same instance outlives configuration changes while the views are rebuilt.
	 */
	val presenter: SettingRootContracts.Presention by viewModels<SettingRootPresenter>()

	private var fragmentSettingBinding: FragmentSettingBinding? = null
	private var partPrinterBinding: PartPrinterBinding? = null

	private var editLabelActivity: EditLabelActivity? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// Cloning the inflater into this themed context makes the inflated views take the
		// fullscreen dialog style rather than the activity's theme.
		val themeContext = ContextThemeWrapper(activity, R.style.AppTheme_FullscreenDialog)
		fragmentSettingBinding = FragmentSettingBinding.inflate(inflater.cloneInContext(themeContext), container, false)
		partPrinterBinding = fragmentSettingBinding!!.partPrinter
		return fragmentSettingBinding!!.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// The bundle is emptied before super receives it, so this method and its super call see
		// none of the values saved earlier.
		savedInstanceState?.clear()
		super.onViewCreated(view, savedInstanceState)
		SettingRootRouter.assembleModule(this)
		updatePreferenceValues()
		setupListeners()
		updatePrinterInfo()
		presenter.onCreate()
	}

	private fun setupListeners() {
        fragmentSettingBinding?.unitView?.setOnClickListener { presenter.onTapUnitButton() }
		fragmentSettingBinding?.defaultFontView?.setOnClickListener {
			// 常に0を使用する場合は処理しない
			if (!AppPreferences.Label.AlwaysUseZero.value) presenter.onTapDefaultFontButton()
		}
		fragmentSettingBinding?.supportView?.setOnClickListener { presenter.onTapSupportButton() }
		fragmentSettingBinding?.infoView?.setOnClickListener { presenter.onTapInformationButton() }
		partPrinterBinding?.printerView?.setOnClickListener { presenter.printerButtonDidTap() }
		fragmentSettingBinding?.customFormView?.setOnClickListener { presenter.customFormButtonDidTap() }
		fragmentSettingBinding?.regionView?.setOnClickListener { presenter.regionButtonDidTap() }
		fragmentSettingBinding?.keepCopiesView?.setOnClickListener { presenter.keepCopiesButtonDidTap() }
		fragmentSettingBinding?.linkWareView?.setOnClickListener { presenter.linkWareButtonDidTap() }
		fragmentSettingBinding?.transferCSVFileView?.setOnClickListener { presenter.transferCSVFileButtonDidTap() }
		fragmentSettingBinding?.helpView?.setOnClickListener { presenter.helpButtonDidTap() }
		fragmentSettingBinding?.firmUpdateView?.setOnClickListener { presenter.firmButtonDidTap() }
		// The lambda reads editLabelActivity when tapped, not when created, so it sees the value
		// assigned further down in this method.
		fragmentSettingBinding?.styleBack?.setOnClickListener { editLabelActivity?.showEditFragment() }

		fragmentSettingBinding?.themeView?.visibility = View.GONE

		// This is checked only when the view is created, so a printer model change made afterwards
		// shows up only once the view is rebuilt.
		fragmentSettingBinding?.firmUpdateView?.visibility =
			if (PrinterModel.supportFirmUpdateModelList.contains(AppPreferences.Printer.Model.value)) {
				View.VISIBLE
			} else {
				View.GONE
			}

        // ON｜OFFの切り替え
        fragmentSettingBinding?.alwaysUseZeroSwitch?.setOnClickListener {
            // The new checked state is stored first, because updateDefaultFont reads the
            // preference rather than the switch.
            AppPreferences.Label.AlwaysUseZero.value = fragmentSettingBinding?.alwaysUseZeroSwitch?.isChecked == true
            updateDefaultFont()
        }
        // 初回時のテキスト色等の処理
        updateDefaultFont()
		// Bound to viewLifecycleOwner and enabled from the start, this callback catches every back
		// press while the view exists. Outside EditLabelActivity, it navigates up through the nav
		// controller.
		requireActivity().onBackPressedDispatcher.addCallback(
			viewLifecycleOwner,
			object : OnBackPressedCallback(true) {
				override fun handleOnBackPressed() {
					if (editLabelActivity != null) {
						handleBackPressed(this)
					} else {
						findNavController().navigateUp()
					}
				}
			}
		)

		// The safe cast yields null in any other activity, which hides the back row and sends back
		// presses to navigateUp.
		editLabelActivity = activity as? EditLabelActivity
		fragmentSettingBinding?.styleBackLayout?.visibility = if (editLabelActivity != null) {
			View.VISIBLE
		} else {
			View.GONE
		}
	}

	private fun updatePrinterInfo() {
		partPrinterBinding?.printerNameTextView?.text = AppPreferences.Printer.printerName
		// The IP address appears only while the printer counts as connected; otherwise the
		// not_connect text is shown.
		partPrinterBinding?.ipAddressTextView?.text = if (AppPreferences.Printer.isConnected()) {
            AppPreferences.Printer.IpAddress.value
		} else {
			getString(R.string.not_connect)
		}
		partPrinterBinding?.printerImageView?.setImageDrawable(AppPreferences.Printer.Model.value.image)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		fragmentSettingBinding = null
		partPrinterBinding = null
	}

	override fun updatePreferenceValues() {
        fragmentSettingBinding?.unitValue?.text = getString(AppPreferences.AppInfo.Unit.value.stringRes)
        fragmentSettingBinding?.defaultFontName?.text = AppPreferences.Label.DefaultFont.value
		// Only active forms are counted. With 3 active forms, the text is
		// custom_form_activated_items with "3"; with none, it is custom_form_none_activated.
		val activatedCount = CustomFormManager.getCustomFormFileList().filter { it.isActive }.size
		fragmentSettingBinding?.customFormDescriptionTextView?.text = if (activatedCount == 0) {
			getString(R.string.custom_form_none_activated)
		} else {
			getString(R.string.custom_form_activated_items, activatedCount.toString())
		}
        // With no template region stored, this display name is blank. The fallback then uses the
        // device's country name if Region.sortedLocalizedRegions lists it, and the name for GB
        // otherwise.
        val regionName = Locale("", AppPreferences.AppInfo.TemplateRegion.value?.name ?: "").displayCountry
		if (fragmentSettingBinding?.regionTextView != null) {
			val localizedName = if (regionName.isBlank()) {
				if (Region.sortedLocalizedRegions().contains(Locale.getDefault().displayCountry)) {
					Locale.getDefault().displayCountry
				} else {
					Locale("", "GB").displayCountry
				}
			} else regionName

			fragmentSettingBinding?.regionTextView?.text = localizedName
		}
        // These are fixed literals, not string resources.
        fragmentSettingBinding?.keepCopiesValue?.text = if (AppPreferences.PrintOption.EnableUseLastPrintCopy.value) "ON" else "OFF"
        // Help stays visible only when currentRegionName is set and Region.valueOf accepts it and
        // reports help support. A null name, or one that makes valueOf throw (caught by
        // runCatching), hides the row.
        fragmentSettingBinding?.helpView?.visibility = if (AppPreferences.AppInfo.currentRegionName?.let { runCatching { Region.valueOf(it).isSupportHelp() }.getOrNull() } != true) {
			View.GONE
		} else {
			View.VISIBLE
		}
	}

	override fun onResume() {
		super.onResume()
		// The bottom navigation is looked up on the activity by id on each resume; if it is not
		// found, nothing changes.
		val bottomNav = activity?.findViewById<BottomNavigationView>(R.id.nav_view)
		bottomNav?.visibility = View.VISIBLE
		// Stateに最後に設定した値を入れる
        fragmentSettingBinding?.alwaysUseZeroSwitch?.isChecked = AppPreferences.Label.AlwaysUseZero.value
		// Unlike the firmware row, the LinkWare row is rechecked on every resume.
		updateLinkWareView()
		presenter.onResume()
	}

	private fun updateLinkWareView() {
		fragmentSettingBinding?.linkWareView?.visibility = if (AppPreferences.AppInfo.isSupportFluke()) {
			View.VISIBLE
		} else {
			View.GONE
		}
	}

	/**
	 * Leads back to the edit screen while the nav host is visible. While it is hidden the press
	 * belongs to the edit screen, so it is passed on with this callback stepped aside.
	 */
	fun handleBackPressed(callback: OnBackPressedCallback? = null) {
		// A visible nav host means settings are showing, so the edit fragment is brought back.
		// Otherwise, the callback is disabled while the press is dispatched again, so the
		// dispatcher skips it and does not call it recursively. It is then re-enabled. Without a
		// callback and with the host hidden, nothing happens.
		val navigationView: FragmentContainerView? = editLabelActivity?.findViewById(R.id.nav_host_fragment)
		navigationView?.takeIf { it.visibility == View.VISIBLE }
			?.also {
				editLabelActivity?.showEditFragment()
			}
			?: callback?.let { it.isEnabled = false; editLabelActivity?.onBackPressedDispatcher?.onBackPressed(); it.isEnabled = true }
	}

	private fun updateDefaultFont() {
        // ON｜OFFに応じて表示文字列や色を変更する
        if (AppPreferences.Label.AlwaysUseZero.value) {
            // Switching on overwrites the stored default font. Switching off only restores the
            // text color and leaves "Noto Sans" in place.
            AppPreferences.Label.DefaultFont.value = "Noto Sans"
            fragmentSettingBinding?.defaultFontName?.text = AppPreferences.Label.DefaultFont.value
            fragmentSettingBinding?.defaultFontName?.setTextColor(ContextCompat.getColor(requireContext(), R.color.textColorTertiary))
        } else {
            fragmentSettingBinding?.defaultFontName?.setTextColor(ContextCompat.getColor(requireContext(), R.color.textColorPrimary))
        }
    }
}
