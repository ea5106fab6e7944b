/*
 * Keeps a cached help JSON file in app-private storage, downloading it again only when there is no
 * earlier download, a refresh is forced or the copy is out of date. It then parses the file with
 * Gson and hands the entry for the user's region to a weakly held presenter. setup starts a
 * non-forced refresh. refreshData runs on the main-dispatcher scope and moves to IO only for the
 * network copy. A failed download or a failed parse both end in fetchDataFailed.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.help

import com.obvovan.ptouch.mobilecablelabeltool2.model.ServerKeys
import android.content.Context
import com.obvovan.ptouch.mobilecablelabeltool2.extension.diffBetween
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HelpInteractor: HelpContracts.Interaction, CoroutineScope {
    companion object {
        /**
         * A getter, so the host lookup runs again on every access rather than once.
         */
        val helpJsonUrl get() = ServerKeys.serviceHost("help", "https://download.example") + "/pub/help.json"
        const val DIRECTORY_HELP = "HELP"
        const val helpJsonFileName = "help.json"
    }

    override var presenter: WeakReference<HelpContracts.InteractionCallback>? = null

    /**
     * Coroutines from refreshData start on the main thread, and this Job is the parent of all of
     * them.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

    override fun setup() {
        refreshData(false)
    }

    override fun refreshData(isForceRefresh: Boolean) {
        launch {
            var neverDownloaded = false
            val localHelpFile = File(BrApplication.instance.getDir(DIRECTORY_HELP, Context.MODE_PRIVATE), helpJsonFileName)
            // An empty string means nothing was downloaded yet; any other stored text must match
            // fmt, because this parse is outside runCatching.
            val lastDateStr = AppPreferences.Help.DownLoadHelpJsonData.value
            val fmt = SimpleDateFormat("yyyy-MM-dd HH_mm_ss", Locale.US)
            var lastDownloadDate: Date? = null
            if(lastDateStr.isEmpty()){
                neverDownloaded = true
            }else{
                lastDownloadDate = fmt.parse(lastDateStr)
            }
            val calendar = Calendar.getInstance()
            val downloadResult = runCatching {
                // Reuse the stored file unless there was no earlier download, a refresh is forced or it is out of date
                val isSkipDownload = if(!neverDownloaded && !isForceRefresh){
                    // A result of 1 reuses the cached file and 2 downloads it; 2 is also the
                    // fallback when there is no parsed date.
                    val diff = lastDownloadDate?.let { calendar.diffBetween(it, Date()) } ?: 2
                    diff <= 1
                } else false
                if(!isSkipDownload) withContext(Dispatchers.IO) {
                    val url = URL(helpJsonUrl)
                    // Overwrites the cached file with the response body, and use closes both
                    // streams.
                    url.openStream().use { input -> FileOutputStream(localHelpFile).use { input.copyTo(it) } }
                }
            }
            if(downloadResult.isFailure){
                launch(Dispatchers.Main) {
                    presenter?.get()?.fetchDataFailed()
                }
            }
            if(downloadResult.isSuccess){
                // Also runs when the download was skipped, since skipping counts as success, so
                // each successful refresh restarts the freshness window.
                AppPreferences.Help.DownLoadHelpJsonData.value = fmt.format(Date())
                val helpData = runCatching {
                    val listType = object : TypeToken<List<com.obvovan.ptouch.mobilecablelabeltool2.module.setting.help.HelpJsonData>>() {}.type
                    val jsonData: List<com.obvovan.ptouch.mobilecablelabeltool2.module.setting.help.HelpJsonData> = Gson().fromJson(localHelpFile.readText(), listType)
                    // Only the first list element is read; an empty list makes first() throw,
                    // which helpData reports as a failure.
                    val help = jsonData.first().help
                    val region = if(AppPreferences.AppInfo.isAutoRegion()){
                        Locale.getDefault().country
                    }else AppPreferences.AppInfo.currentRegionName
                    // Entries are compared with the lowercased region; a null region matches only
                    // entries whose region is null.
                    region?.lowercase().let { currentRegionName ->
                        launch(Dispatchers.Main) {
                            // The presenter receives null when no entry matches the region.
                            presenter?.get()?.dataDidFetch(help.find { it.region == currentRegionName })
                        }
                    }
                }
                if(helpData.isFailure){
                    launch(Dispatchers.Main) {
                        presenter?.get()?.fetchDataFailed()
                    }
                }
            }
        }
    }
}
