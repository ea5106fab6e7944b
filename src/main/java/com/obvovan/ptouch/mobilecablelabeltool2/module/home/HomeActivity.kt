/*
 * Hosts the main screen with bottom navigation, after doing start-up housekeeping. onCreate resets
 * the help-tip flags and moves a misplaced SavedLabel set into its own folder. It copies bundled
 * font assets into internal storage and registers a default-network callback, then builds the
 * view, wires the presenter through HomeRouter and links the nav view to the nav host. Shared JSON
 * or ZIP URIs in the launching intent are imported as custom forms or saved labels; the ZIP is
 * unzipped on an IO coroutine and its result is reported on the main thread. onResume opens
 * StartUpActivity until EULA, first-launch and welcome state are settled, and onDestroy
 * unregisters the network callback and the EULA preference listener.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.home

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import com.obvovan.ptouch.bolap.EventLogger
import com.obvovan.ptouch.bolap.ImportCustomFormEventInfo
import com.obvovan.ptouch.bolap.ShopEventInfo
import com.obvovan.ptouch.lbxwrapper.Lbx
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.ActivityMainBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.BolapEventInfoSendable
import com.obvovan.ptouch.mobilecablelabeltool2.extension.IntentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.StringExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.ViewExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrotherSite
import com.obvovan.ptouch.mobilecablelabeltool2.model.FileUtils
import com.obvovan.ptouch.mobilecablelabeltool2.model.UnzipResultStatus
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.SavedFilesType
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog.ErrorDialogFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectprinter.ConnectApToOS
import com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform.CustomFormFile
import com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform.CustomFormManager
import com.obvovan.ptouch.mobilecablelabeltool2.module.setting.root.SettingRootFragmentDirections
import com.obvovan.ptouch.mobilecablelabeltool2.module.startup.StartUpActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the presenter's view callback and as a coroutine scope whose coroutines run on the main
 * thread.
 */
class HomeActivity : AppCompatActivity(), HomeContracts.PresentionCallback, BolapEventInfoSendable,
    StringExtension, IntentExtension, CoroutineScope, ViewExtension {
    private var activityMainBinding: ActivityMainBinding? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    var presenter: HomeContracts.Presention? = null

    /**
     * The Main dispatcher plus a fresh Job makes launch calls on this scope run on the UI thread;
     * unZipFile builds its own IO scope rather than using this one.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reset the help tips value.
        AppPreferences.AppInfo.HasShowHomeScreenHelpTips.value = false
        AppPreferences.AppInfo.HasShowEditScreenHelpTips.value = false
        AppPreferences.AppInfo.HasShowConvertScreenHelpTips.value = false
        AppPreferences.AppInfo.HasShowAssignScreenHelpTips.value = false
        AppPreferences.AppInfo.HasShowFieldScreenHelpTips.value = false

        /*
         *  Re-save the label files in case they were saved to the wrong path
         */
        val saveFilePath: String? = SavedFilesType.SavedLabel.getSaveDirectory()?.path?.path
        // Runs before the UI is built, so a stray SavedLabel.lbx at the save root is already
        // nested in its own folder when label lists load; a null save directory is ignored.
        reSaveWrongLabelFiles(saveFilePath)
        // Copies only fonts that are not yet in filesDir/fonts, so on later launches this is a
        // directory listing plus existence checks.
        copyFontsToInternalStorage()

        setTheme(R.style.AppTheme_NoActionbar_Main)

        val connectivityManager: ConnectivityManager = BrApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Release the Wi-Fi binding when a Wi-Fi network becomes the default.
        val callback = object: ConnectivityManager.NetworkCallback() {

            // Called for each network that becomes the default; null capabilities or a non-Wi-Fi
            // transport such as cellular skip the unbind.
            override fun onAvailable(network: Network) {
                var networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    ConnectApToOS().unbindWifi(BrApplication.instance.applicationContext)
                }
            }
        }
        // The same instance is kept in networkCallback so that onDestroy can unregister it.
        connectivityManager.registerDefaultNetworkCallback(callback)
        networkCallback = callback
        Lbx.initializeLbx(this, packageName)

        activityMainBinding = ActivityMainBinding.inflate(layoutInflater)
        activityMainBinding?.root?.fitWindowSize(this@HomeActivity, false, false, false)
        setContentView(activityMainBinding?.root)

        // assembleModule is expected to assign presenter; if it stays null, the presenter calls
        // here and in onResume are skipped by the safe calls.
        HomeRouter.assembleModule(this)
        presenter?.onCreate()

        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        // The bottom nav is tied to navigation only when the nav host fragment is found; after
        // that, choosing a tab drives the nav controller.
        host?.findNavController()?.let { navController ->
            activityMainBinding?.navView?.setupWithNavController(navController)
        }

        intent?.getParcelableExtraOfOS(SHARED_JSON_URI_KEY)?.let {
            // The import event is stored before the import is tried, so it is logged whether the
            // import succeeds or fails.
            EventLogger.storeImportCustomFormEvent(
                AppPreferences.Printer.extractDeviceEventInfo(),
                ImportCustomFormEventInfo(1)
            )
            navigateCustomFormSetting(it)
        }

        // The two extras are handled independently, so an intent that carries both imports the
        // form and then starts the label import.
        intent?.getParcelableExtraOfOS(SHARED_ZIP_URI_KEY)?.let {
            navigateMyLabel(it)
        }

        // The user's send-information preference is passed on, so logging follows that opt-in
        // setting.
        EventLogger.prepare(BrApplication.instance as Application, "1.6.2", AppPreferences.AppInfo.EnableSendInformationToBOLAP.value)

        // Returning true consumes the click, and the handler only logs a shop event and opens the
        // buy-label URL; when the region is automatic, a toast built from the device locale's
        // country is also shown.
        activityMainBinding?.navView?.menu?.findItem(R.id.navigation_buy)?.setOnMenuItemClickListener {
            EventLogger.storeShopEvent(AppPreferences.Printer.extractDeviceEventInfo(), ShopEventInfo(1))
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(BrotherSite.getBuyLabelURL())))
            if (AppPreferences.AppInfo.isAutoRegion()) {
                BrApplication.instance.showToast(Locale.getDefault().displayCountry.currentRegionSuggestionMessage())
            }
            true
        }

        // On recreation, the tab id stored by onSaveInstanceState is selected again; this runs
        // after setupWithNavController, so the selection also navigates.
        savedInstanceState?.let {
            val currentTab = it.getInt(CURRENT_TAB_KEY)
            activityMainBinding?.navView?.selectedItemId = currentTab
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        activityMainBinding?.navView?.let {
            outState.putInt(CURRENT_TAB_KEY, it.selectedItemId)
        }
    }

    /**
     * Any error result shows its message and finishes this activity. On success the settings tab
     * is selected and the custom form list opened. runCatching swallows a navigation failure, so
     * the overwrite toast still appears.
     */
    private fun navigateCustomFormSetting(uri: Uri) {
        when (val result = CustomFormManager.importCustomForm(CustomFormFile(uri))) {
            CustomFormManager.SaveResult.DuplicatedNameError,
            CustomFormManager.SaveResult.JSONFormatError,
            CustomFormManager.SaveResult.EmptyNameError,
            CustomFormManager.SaveResult.UnknownError -> {
                BrApplication.instance.showToast(result.message)
                finish()
            }

            is CustomFormManager.SaveResult.Success -> {
                activityMainBinding?.navView?.selectedItemId = R.id.navigation_setting
                runCatching {
                    val action = SettingRootFragmentDirections.toCustomFormList()
                    val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                    host?.findNavController()?.navigate(action)
                }
                if (result.isOverwrite) {
                    BrApplication.instance.showToast(R.string.e1107_overwritten)
                }
            }
        }
    }

    /**
     * The target name is the URI's last path segment passed through convertFileExtensionToLowCase.
     * If a file with that name exists, unzipping waits for the overwrite button and cancel does
     * nothing. A null save directory skips the import.
     */
    private fun navigateMyLabel(uri: Uri) {
        // check file exist
        val saveFilePath: String? = SavedFilesType.SavedLabel.getSaveDirectory()?.path?.path
        saveFilePath?.let {
            val lastPathSegment = uri.lastPathSegment
            val fileName = lastPathSegment?.convertFileExtensionToLowCase()
            val file = File(it + File.separator + fileName)
            if (file.exists()) {
                val dialog = ErrorDialogFragment.newInstance(
                    resources.getString(R.string.e1001_save_same_name) + "\n" + resources.getString(R.string.overwrite_confirm_message),
                    resources.getString(R.string.overwrite),
                    resources.getString(R.string.cancel),
                    true
                )

                dialog.listener = object : ErrorDialogFragment.ErrorDialogListener {

                    override fun onDialogPositiveClick() {
                        super.onDialogPositiveClick()
                        unZipFile(uri)
                    }
                }
                dialog.show(supportFragmentManager, "ErrorDialogFragment")
            } else {
                unZipFile(uri)
            }
        }
    }

    /**
     * The unzip runs on Dispatchers.IO and the UI work moves back to Main; the My Label tab is
     * selected whatever the outcome.
     */
    private fun unZipFile(uri: Uri) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = FileUtils.unZipFile(uri)
            withContext(Dispatchers.Main) {
                activityMainBinding?.navView?.selectedItemId = R.id.navigation_mylabel
                when (result) {
                    UnzipResultStatus.OVER_MAX_COUNT -> {
                        BrApplication.instance.showToast(R.string.e1005_save_full)
                    }
                    UnzipResultStatus.Failed -> {
                        // Showing a fragment dialog after state is saved throws
                        // IllegalStateException, so a destroyed or saved-state activity reports
                        // the failure with a toast instead.
                        if (isDestroyed || supportFragmentManager.isStateSaved) {
                            BrApplication.instance.showToast(R.string.e1101_database_import_failed)
                        } else {
                            ErrorDialogFragment
                                .newInstance(resources.getString(R.string.e1101_database_import_failed), resources.getString(android.R.string.ok), null, true)
                                .show(supportFragmentManager, "ErrorDialogFragment")
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        presenter?.onResume()
        // Checked on every resume, so returning from StartUpActivity before setup is complete
        // launches it again.
        startInitialActivityIfNeeded()
    }

    override fun onDestroy() {
        // Removes the listener that registerEulaAgreedValueChangeListener may have left in place
        // if agreement never came.
        AppPreferences.AppInfo.NeedsDisplayEULA.unregisterOnAppPreferenceChangeListener()
        networkCallback?.let {
            (BrApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it)
        }
        networkCallback = null
        super.onDestroy()
        // The binding is dropped after super.onDestroy; later safe calls on it, such as in the
        // unzip callback, then do nothing.
        activityMainBinding = null
    }

    private fun startInitialActivityIfNeeded() {

        // Any one of the three conditions opens StartUpActivity; the EULA listener is added only
        // when the EULA itself is not yet agreed.
        if (!AppPreferences.AppInfo.isEulaAgreed() ||
            AppPreferences.AppInfo.FirstLaunch.value ||
            !AppPreferences.AppInfo.WelcomePageIsShown.value
        ) {

            if (!AppPreferences.AppInfo.isEulaAgreed()) {
                // Wait until EULA is agreed. Marked as needed first, so agreeing changes the value
                // waited for even when only the China agreement or the EULA version is missing.
                AppPreferences.AppInfo.NeedsDisplayEULA.value = true
                registerEulaAgreedValueChangeListener()
            }

            startActivity(Intent(this, StartUpActivity::class.java))
        }
    }

    private fun registerEulaAgreedValueChangeListener() {
        // Only a change to false notifies the presenter, and the listener then removes itself, so
        // eulaDidAgreed runs once per registration.
        AppPreferences.AppInfo.NeedsDisplayEULA.registerOnAppPreferenceChangeListener {
            if (!it) {
                presenter?.eulaDidAgreed()
                AppPreferences.AppInfo.NeedsDisplayEULA.unregisterOnAppPreferenceChangeListener()
            }
        }
    }

    /**
     * Delegates Up to the nav host's controller, which returns false when there is no destination
     * to go back to.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        return navController.navigateUp()
    }

    /**
     * Example: <dir>/SavedLabel.lbx becomes <dir>/SavedLabel/SavedLabel.lbx, and a .png or .csv
     * with the same base name moves with it. A .png or .csv with no .lbx is left where it is.
     */
    private fun reSaveWrongLabelFiles(saveDirectory: String?) {
        if (saveDirectory == null) {
            return
        }
        val directory = File(saveDirectory)
        val lbxFile = File(directory, SAVED_LABEL + ".lbx")
        val pngFile = File(directory, SAVED_LABEL + ".png")
        val csvFile = File(directory, SAVED_LABEL + ".csv")

        if (lbxFile.exists()) {
            val newDirectory = File(directory, SAVED_LABEL)
            if (!newDirectory.exists()) {
                newDirectory.mkdir()
            }
            moveFile(lbxFile, newDirectory, SAVED_LABEL + ".lbx")
            moveFile(pngFile, newDirectory, SAVED_LABEL + ".png")
            moveFile(csvFile, newDirectory, SAVED_LABEL + ".csv")
        }
    }

    private fun moveFile(file: File, newDirectory: File, newFileName: String) {
        if (file.exists()) {
            val newFile = File(newDirectory, newFileName)
            // The renameTo result is not checked; if the .lbx move fails, the file stays at the
            // root and the move is tried again on the next launch.
            file.renameTo(newFile)
        }
    }

    /**
     * If an IOException occurs mid-copy, the partial file is deleted and the exception rethrown to
     * the outer catch, which ends the loop for the remaining fonts. Without the delete, the
     * existence check would skip the truncated file on every later launch.
     */
    private fun copyFontsToInternalStorage() {
        val assetManager: AssetManager = BrApplication.instance.assets
        try {
            val fontFiles = assetManager.list(FONTS_DIR_NAME)
                fontFiles?.let {
                    val fontDir = File(BrApplication.instance.filesDir, FONTS_DIR_NAME)
                    if (!fontDir.exists()) {
                        fontDir.mkdirs()
                    }

                    for (fontFileName in fontFiles) {
                        val file = File(fontDir, fontFileName)

                        if (!file.exists()) {
                            val inputStream: InputStream = assetManager.open("$FONTS_DIR_NAME/$fontFileName")
                            inputStream.use {
                                try {
                                    FileOutputStream(file).use { outputStream ->
                                        val buffer = ByteArray(BUFFER_SIZE)
                                        var bytesRead: Int

                                        // Writes only the bytesRead count returned by each read
                                        // and stops at -1; for example, a 2500-byte font is
                                        // written as 1024, 1024 and 452 bytes.
                                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                            outputStream.write(buffer, 0, bytesRead)
                                        }
                                        outputStream.flush()
                                    }
                                } catch (e: IOException) {
                                    file.delete()
                                    throw e
                                }
                            }
                        }
                    }
                }
        } catch (_: IOException) {
        }
    }

    companion object {
        /**
         * Bundle key under which onSaveInstanceState stores the selected tab id for onCreate to
         * restore.
         */
        const val CURRENT_TAB_KEY = "CurrentTabKey"
        /**
         * Intent extra key whose URI onCreate imports as a custom form.
         */
        const val SHARED_JSON_URI_KEY = "SharedJsonUriKey"
        /**
         * Intent extra key whose URI onCreate imports as a saved label archive.
         */
        const val SHARED_ZIP_URI_KEY = "SharedZipUriKey"

        const val FONTS_DIR_NAME = "fonts"
        /**
         * Base name shared by the .lbx, .png and .csv files that reSaveWrongLabelFiles moves, and
         * the name of the folder it moves them into.
         */
        const val SAVED_LABEL = "SavedLabel"
        /**
         * Size in bytes of the buffer used to copy each font asset.
         */
        const val BUFFER_SIZE = 1024
    }
}
