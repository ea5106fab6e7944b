/*
 * Checks the current printer model's firmware against the update service, downloads the files it
 * needs and keeps the results per model in AppPreferences. start() launches a Checker unless the
 * check time stored for the printer's serial is too recent. The Checker's background pass sends
 * one verCheck request for each distinct spec and keeps the returned entries whose spec matches
 * the device map. It then asks fileUpdate for each entry's download path and need flag. If nothing
 * matches or any fileUpdate request fails, the model's stored entries are cleared and no time is
 * recorded. Otherwise the needed files are fetched into the temp folder, the first entry of each
 * PDZ archive is extracted, the printer SDK reads its version, and the map and check time are
 * saved.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.template.network

import com.obvovan.ptouch.mobilecablelabeltool2.model.ServerKeys
import android.util.Xml
import com.obvovan.ptouch.mobilecablelabeltool2.extension.diffBetween
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.Storage
import com.obvovan.ptouch.mobilecablelabeltool2.module.setting.firmupdate.FirmInfo
import com.obvovan.ptouch.sdk.Printer
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.io.Serializable
import java.io.StringReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipInputStream
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Holds no state of its own. Every result goes through AppPreferences.FirmUpdate.FirmInfoList, a
 * map from model name to a map from firmware id to FirmInfo.
 */
class FirmUpdater {

    /**
     * Keys the list by id and drops entries whose id is null. If two entries share an id, the
     * later one is kept. The map overload then stores the result.
     */
    private fun saveFirmInfoList(firmInfoList: List<FirmInfo>, modelName: String): Boolean {
        val firmInfoMap = ConcurrentHashMap<String, FirmInfo>()
        for (firmInfo in firmInfoList) {
            firmInfo.id?.let {
                firmInfoMap[it] = firmInfo
            }
        }
        return saveFirmInfoList(firmInfoMap, modelName)
    }

    // Helper method to save firmInfoList into AppPreferences
    @Suppress("UNCHECKED_CAST")
    private fun saveFirmInfoList(firmInfoMap: ConcurrentHashMap<String, FirmInfo>, modelName: String): Boolean {
        // The whole stored map is read so that only this model's entry is replaced; other models'
        // entries are written back as they were.
        val allFirmInfoList = getAllFirmInfoMap()
        val result = if (allFirmInfoList != null) {
            if (allFirmInfoList[modelName] != null) {
                allFirmInfoList.remove(modelName)
            }
            allFirmInfoList
        } else {
            // Nothing is stored yet, or the stored value has another type, so a new outer map is
            // started.
            ConcurrentHashMap<String, ConcurrentHashMap<String, FirmInfo>>()
        }
        result[modelName] = firmInfoMap
        // The whole outer map is written back, and the method returns true in every case.
        AppPreferences.FirmUpdate.FirmInfoList.value = result
        return true
    }

    /**
     * Removes from the model's inner map every entry whose modelName field equals the model. The
     * model key stays, possibly with an empty map. Removing while iterating works because
     * ConcurrentHashMap iterators do not throw on concurrent change.
     */
    @Suppress("UNCHECKED_CAST")
    private fun resetFirmInfoList(modelName: String) {
        val result = getAllFirmInfoMap()
        if (result != null) {
            val firmInfoMap = result[modelName]
            firmInfoMap?.let { fim ->
                for (firmInfoEntity in fim) {
                    val key = firmInfoEntity.key
                    if (modelName == firmInfoEntity.value.modelName) {
                        fim.remove(key)
                    }
                }
            }
            // Written back even when the model had no entry, in which case the stored value is
            // unchanged.
            AppPreferences.FirmUpdate.FirmInfoList.value = result
        }
    }

    // Helper method to get FirmInfoList
    @Suppress("UNCHECKED_CAST")
    fun getFirmInfoMap(modelName: String): ConcurrentHashMap<String, FirmInfo>? {
        // Builds a new map holding the model's entries whose modelName field matches. It stays
        // null when nothing is stored or the model has no entry. Adding or removing keys in it
        // changes nothing stored until it is passed to saveFirmInfoList.
        var firmInfoMap : ConcurrentHashMap<String, FirmInfo>? = null
        // The outer cast cannot check generic types, so an inner value of another type only throws
        // ClassCastException while iterating. That exception is caught here, and the map built so
        // far, or null, is returned.
        try {
            val allFirmInfoMap = getAllFirmInfoMap()
            if (allFirmInfoMap != null) {
                if (null != allFirmInfoMap[modelName]) {
                    firmInfoMap = ConcurrentHashMap()
                    for (firmInfoEntity in allFirmInfoMap[modelName]!!) {
                        if (modelName == firmInfoEntity.value.modelName) {
                            firmInfoMap[firmInfoEntity.key] = firmInfoEntity.value
                        }
                    }
                }
            }
        } catch (e: ClassCastException) {
            // Can not cast to ConcurrentHashMap<String, ConcurrentHashMap<String, FirmInfo>> case
            e.printStackTrace()
        }
        return firmInfoMap
    }

    // Helper method to get FirmInfoList
    @Suppress("UNCHECKED_CAST")
    private fun getAllFirmInfoMap(): ConcurrentHashMap<String, ConcurrentHashMap<String, FirmInfo>>? {
        // A stored value that is not a ConcurrentHashMap makes this cast throw, and null is
        // returned; a stored null also gives null. The erased generic arguments are not checked
        // here.
        return try {
            // Try cast to the expected structure, if failed, return null
            AppPreferences.FirmUpdate.FirmInfoList.value as ConcurrentHashMap<String, ConcurrentHashMap<String, FirmInfo>>?
        } catch (e: ClassCastException) {
            // Can not cast to ConcurrentHashMap<String, ConcurrentHashMap<String, FirmInfo>> case
            e.printStackTrace()
            null
        }
    }

    /**
     * Asks fileUpdate for each entry in order. A null entry or a failed request stops at once,
     * clears the model's stored entries and returns false, so partial results are not saved.
     * Otherwise all updated entries replace the model's stored map.
     */
    private fun getFirmPathList(firmInfoList: List<FirmInfo?>, modelName: String): Boolean {
        val newFirmInfoList = ArrayList<FirmInfo>()
        for (firmInfo in firmInfoList) {
            val newFirmInfo = firmInfo?.let { getFirmPathFromServer(it, modelName) }
            if (null == newFirmInfo) {
                resetFirmInfoList(modelName)
                return false
            }
            newFirmInfoList.add(newFirmInfo)
        }
        return saveFirmInfoList(newFirmInfoList, modelName)
    }

    /**
     * Always "0"; it is sent as InspectMode in both request bodies.
     */
    private val inspectMode: String
        get() {
            return "0"
        }

    /**
     * Returns the entry updated from the fileUpdate reply. It returns null when the entry is null,
     * the post fails or the reply does not parse.
     */
    private fun getFirmPathFromServer(firmInfo: FirmInfo?, modelName: String): FirmInfo? {
        var result = firmInfo
        val firmInfoMap = getFirmInfoMap(modelName)
        if(firmInfoMap != null){
            // If a stored entry has the same id, category and spec, it is used instead of the
            // fresh one. It keeps its version and path from an earlier download, so the request
            // reports what was last downloaded.
            val firmInfoEntity = firmInfoMap[firmInfo?.id]
            if(firmInfo != null && firmInfoEntity != null) {
                // Reuse the stored info when category and spec are unchanged
                if (firmInfoEntity.category.equals(firmInfo.category, ignoreCase = false) && firmInfoEntity.spec.equals(firmInfo.spec, ignoreCase = false)){
                    result = firmInfoEntity
                }
            }
        }
        if(null == result){
            return null
        }
        // With no known version the request sends V000. A stored version such as 1.2 is sent as
        // V1.2.
        val version = if(result.version == null) "000" else result.version
        val requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<RequestInfo>" +
                "<FirmUpdateToolInfo> <FirmCategory/>" +
                "<OS>Android</OS>" +
                "<Area>ALL</Area>" +
                "<InspectMode>" + inspectMode + "</InspectMode>" +
                "</FirmUpdateToolInfo> "+
                "<FirmUpdateInfo>" +
                "<Model>" +
                "<SerialNo/>" +
                "<Name>Brother $modelName</Name>" +
                "<Spec>" + result.spec + "</Spec>" +
                "<Driver>Brother $modelName</Driver>" +
                "<Firm>" +
                "<Category>" + result.category + "</Category>" +
                "<Id>" + result.id + "</Id>" +
                "<Version>V" + version + "</Version>" +
                "</Firm>" +
                "</Model>" +
                "<DriverCnt/>" +
                "<LogNo>2</LogNo>" +
                "<NeedResponse>1</NeedResponse>" +
                "</FirmUpdateInfo>" +
                "</RequestInfo>"
        val strUrl = ServerKeys.serviceHost("firmware", "https://firmverup.brother.co.jp") + "/KNE_ES_UPDATE_SSL/es_update.asmx/fileUpdate"
        val responseData = doPost(requestXml, strUrl)
        var getInfoSuccess = false
        // getFilePathFromXML fills path and neededDownload on result in place. Only a non-null
        // reply that parses makes the method return result.
        if (responseData != null && getFilePathFromXML(result, responseData)) {
            getInfoSuccess = true
        }
        return if (!getInfoSuccess) {
            null
        } else result
    }

    /**
     * map is read as firmware id to spec. Its values pick which specs to ask about, and a returned
     * entry is kept only if map holds its id with the same spec.
     */
    private fun checkFirmware(modelName: String, map: ConcurrentHashMap<String, String>): Boolean {
        // Get fw version from server
        val fwSet = ArrayList<FirmInfo>()
        val newList = ArrayList<String>(map.size)
        for (entry in map) {
            newList.add(entry.value)
        }

        // Each spec is asked once: values S1, S1 and S2 give two verCheck requests.
        val distinctList = newList.distinct()

        for (spec in distinctList) {
            val firmInfoList = getFirmListFromServer(modelName, spec)
            if (null != firmInfoList) {
                for (firmInfo in firmInfoList) {
                    // An entry with id A from the S1 request is kept only when map[A] is S1. An id
                    // missing from map gives null and is dropped.
                    if(null != firmInfo && firmInfo.spec == map[firmInfo.id]){
                        fwSet.add(firmInfo)
                    }
                }
            }
        }

        // No firm info available got from network
        if (fwSet.size == 0) {
            // A failed verCheck for one spec only adds nothing. Clearing happens only when no spec
            // gave a match, and returning false makes the Checker stop before recording a time.
            resetFirmInfoList(modelName)
            return false
        }

        return getFirmPathList(fwSet, modelName)
    }

    /**
     * Returns null for a failed post, an empty reply or a reply that getFirmInfoFromXML rejects.
     * This request sends FirmCategory ES_TOOL, while fileUpdate sends an empty FirmCategory.
     */
    private fun getFirmListFromServer(modelName: String, spec: String): List<FirmInfo?>? {
        val strUrl = ServerKeys.serviceHost("firmware", "https://firmverup.brother.co.jp") + "/KNE_ES_UPDATE_SSL/es_update.asmx/verCheck"
        val requestData = ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<RequestInfo>" +
                "<FirmUpdateToolInfo> <FirmCategory>ES_TOOL</FirmCategory> " +
                "<OS>Android</OS>" +
                "<Area>ALL</Area>" +
                "<InspectMode>" + inspectMode + "</InspectMode>" +
                "</FirmUpdateToolInfo> " +
                "<ModelInfo>" +
                "<Model> " +
                "<Name>Brother $modelName</Name>" +
                "<Spec>" + spec + "</Spec>" +
                "</Model>" +
                "</ModelInfo>" +
                "</RequestInfo>")
        val responseData = doPost(requestData, strUrl)
        return if (null != responseData && "" != responseData) {
            getFirmInfoFromXML(responseData, modelName, spec)
        } else null
    }


    /**
     * Sends strData as the UTF-8 body of a text/xml POST and returns the reply. Lines are joined
     * without separators, so the line breaks are dropped. Any exception gives null.
     */
    @Suppress("SameParameterValue")
    private fun doPost(strData: String?, access: String): String? {
        val url: URL
        var urlConnection: URLConnection? = null
        var urlHttpConnection: HttpURLConnection? = null
        var recv = ""
        try {
            url = URL(access)
            urlConnection = url.openConnection()
            urlHttpConnection = urlConnection as HttpURLConnection?
            urlHttpConnection!!.requestMethod = "POST"
            urlHttpConnection.doOutput = true
            urlHttpConnection.setRequestProperty("Content-Type", "text/xml;charset=utf-8")
            urlHttpConnection.connect()
            val output = PrintWriter(BufferedWriter(OutputStreamWriter(urlHttpConnection.outputStream, StandardCharsets.UTF_8)))
            output.print(strData)
            output.close()
            val input: BufferedReader?
            input = try {
                BufferedReader(InputStreamReader(urlHttpConnection.inputStream, StandardCharsets.UTF_8))
            } catch (e: Exception) {
                urlHttpConnection.disconnect()
                return null
            }
            var line: String?
            try {
                while ((input.readLine().also { line = it }) != null) {
                    recv += line
                }
            } finally {
                input.close()
                urlHttpConnection.disconnect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        // May be an empty string when the server sends no body.
        return recv
    }

    /**
     * Returns "" without a request when the entry, its path or its id is null. Otherwise the file
     * is saved as the temp path plus id plus .PDZ, and the unzipped file's path is returned.
     */
    private fun downloadFirmware(firmInfo: FirmInfo?): String {
        val context = BrApplication.instance.applicationContext
        val newPath: String
        if (firmInfo != null && firmInfo.path != null) {
            if (firmInfo.id == null) {
                return ""
            }
            newPath = Storage.getTempPath(context) + firmInfo.id + ".PDZ"
        } else {
            return ""
        }
        try {
            // Every .PRV in the path becomes .PDZ, so .../F1.PRV is fetched as .../F1.PDZ.
            val fileUrl = firmInfo.path!!.replace(".PRV", ".PDZ")
            // A file on the firmware service's own host keeps that setting's scheme; any other is fetched over https.
            val targetUrl = if (fileUrl.startsWith(ServerKeys.serviceHost("firmware", "https://"))) fileUrl else fileUrl.replace("https", "http").replace("http", "https")
            val urlConnection = URL(targetUrl).openConnection() as HttpURLConnection
            try {
                urlConnection.allowUserInteraction = false
                urlConnection.instanceFollowRedirects = true
                urlConnection.requestMethod = "GET"
                urlConnection.connect()
                // Any status other than 200 after redirects is thrown and caught below, giving an
                // empty result.
                if (HttpURLConnection.HTTP_OK != urlConnection.responseCode) {
                    throw Exception()
                }
                DataInputStream(urlConnection.inputStream).use { inputStream ->
                    DataOutputStream(BufferedOutputStream(FileOutputStream(newPath))).use { dos ->
                        var read: Int
                        // Copies in 4 KB chunks; FileOutputStream overwrites a file already at
                        // that path.
                        val bufSize = 1024 * 4
                        val b = ByteArray(bufSize)
                        while ((inputStream.read(b).also { read = it }) != -1) {
                            dos.write(b, 0, read)
                        }
                    }
                }
            } finally {
                urlConnection.disconnect()
            }
        } catch (e: Exception) {
            // An empty path has no '.', so unzipFile returns "" for it.
            return unzipFile("")
        }
        return unzipFile(newPath)
    }

    /**
     * Turns each Firm element into a FirmInfo marked for download, with the given model and spec,
     * and reads its Category and Id text. If any Firm lacks either, the whole reply gives null.
     */
    private fun getFirmInfoFromXML(xmlStr: String, modelName: String, spec: String): List<FirmInfo>? {
        val xmlPullParser = Xml.newPullParser()
        val firmInfoList = ArrayList<FirmInfo>()
        var firmInfo: FirmInfo? = null
        var tagTmp = ""
        var textVal: String
        try {
            xmlPullParser.setInput(StringReader(xmlStr))
        } catch (e: XmlPullParserException) {
            e.printStackTrace()
            return null
        }
        try {
            var eventType = xmlPullParser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        // Remembering the latest start tag lets the TEXT case know which element
                        // its text belongs to.
                        tagTmp = xmlPullParser.name
                        if (FIRM_TAG == tagTmp) {
                            firmInfo = FirmInfo()
                            firmInfo.neededDownload = true
                            firmInfo.modelName = modelName
                            firmInfo.spec = spec
                        }
                    }
                    // Text outside a Firm element is ignored because firmInfo is null there.
                    XmlPullParser.TEXT -> if (null != firmInfo) {
                        textVal = xmlPullParser.text
                        if (CATEGORY_TAG == tagTmp) {
                            firmInfo.category = textVal
                        } else if (ID_TAG == tagTmp) {
                            firmInfo.id = textVal
                        }
                    }
                    XmlPullParser.END_TAG -> {
                        val endTagName = xmlPullParser.name
                        if (FIRM_TAG == endTagName) {
                            if (null != firmInfo && null != firmInfo.id && null != firmInfo.category) {
                                firmInfoList.add(firmInfo)
                                // Reset so that text after this Firm and before the next one is
                                // not written into the added entry.
                                firmInfo = null
                            } else {
                                return null
                            }
                        }
                        // Clearing on every end tag keeps text between one end tag and the next
                        // start tag from overwriting a field.
                        tagTmp = ""
                    }
                }
                eventType = xmlPullParser.next()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        // An empty list when the reply has no Firm elements; checkFirmware then keeps nothing from
        // it.
        return firmInfoList
    }

    /**
     * Copies VersionCheck and Path text from anywhere in the reply onto firmInfo, and a later
     * duplicate tag overwrites an earlier one. It returns true once the reply parses, even if
     * neither tag appeared, in which case path stays as it was.
     */
    private fun getFilePathFromXML(firmInfo: FirmInfo?, xmlStr: String?): Boolean {
        if (xmlStr == null) return false
        val xmlPullParser = Xml.newPullParser()
        try {
            xmlPullParser.setInput(StringReader(xmlStr))
        } catch (e: XmlPullParserException) {
            e.printStackTrace()
            return false
        }
        var tagTmp = ""
        try {
            var eventType = xmlPullParser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        tagTmp = xmlPullParser.name
                    }
                    XmlPullParser.TEXT -> if (null != firmInfo) {
                        val textVal = xmlPullParser.text
                        if (VERSION_CHECK_TAG == tagTmp) {
                            // VersionCheck 0 means the file must be downloaded, and any other text
                            // clears the flag. With no VersionCheck the flag keeps its value: true
                            // for a fresh verCheck entry, the stored value for a reused one.
                            firmInfo.neededDownload = textVal == "0"
                        } else if (PATH_TAG == tagTmp) {
                            firmInfo.path = textVal
                        }
                    }
                    XmlPullParser.END_TAG -> tagTmp = ""
                }
                eventType = xmlPullParser.next()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Extracts only the first archive entry into the temp folder under its entry name and returns
     * that path. An empty archive, an entry resolving outside the folder or an IOException gives
     * "".
     */
    private fun unzipFile(filePath: String): String {
        // No extension returns "", a non-PDZ file is returned as is

        val context = BrApplication.instance.applicationContext
        if (filePath.lastIndexOf(".") < 0) return ""
        val postFix = filePath.substring(filePath.lastIndexOf("."))
        // Only the last '.' counts and case is ignored: x.PDZ and x.pdz are unzipped, while x.bin
        // is returned unchanged.
        if (!postFix.lowercase(Locale.getDefault()).endsWith("pdz")) return filePath

        try {
            val zipObj = ZipInputStream(BufferedInputStream((FileInputStream(filePath))))
            zipObj.use {
                val ze = zipObj.nextEntry
                var ret: String
                if (null != ze) {
                    val tempPath = Storage.getTempPath(context)
                    ret = tempPath + ze.name
                    // An entry name such as ../a resolves outside the temp folder and is rejected
                    // before anything is written.
                    if (!isInsideFolder(tempPath, ret)) {
                        return ""
                    }
                    var count: Int
                    BufferedOutputStream(FileOutputStream(ret)).use { dos ->
                        while (zipObj.read().also { count = it } != -1) {
                            dos.write(count)
                        }
                        zipObj.closeEntry()
                    }
                } else {
                    ret = ""
                }
                return ret
            }
        } catch (e: IOException) {
            return ""
        }
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. The trailing separator keeps
     * /tmp/ab from counting as inside /tmp/a, and the folder itself does not count as inside
     * itself.
     */
    private fun isInsideFolder(basePath: String, targetPath: String): Boolean {
        val base = File(basePath).canonicalPath
        val target = File(targetPath).canonicalPath
        val prefix = if (base.endsWith(File.separator)) base else base + File.separator
        return target.startsWith(prefix)
    }

    /**
     * Runs the whole check in the background with no parameters or result. Its steps run in order,
     * and each reads what the step before it stored.
     */
    class Checker : AsyncTaskExecutor<Void?, Void?, Void?>() {

        override fun doInBackground(params: ArrayList<Void?>): Void? {
            // Step1 check versions
            val fw = FirmUpdater()
            val printer = Printer()
            // Set before any getFirmFileVer call on this printer.
            printer.printerInfo.workPath = BrApplication.instance.printSDKWorkPath
            // Read by checkFirmware as firmware id to spec.
            val map = AppPreferences.FirmUpdate.CurrentDeviceFirmDestinationMap.value

            val modelName = AppPreferences.Printer.Model.value.modelName

            // On false nothing more is done and no time is recorded, so the next start() is not
            // held back by the stored time.
            if (!fw.checkFirmware(modelName, map)) {
                return null
            }

            // Reads back the entries that checkFirmware just saved for this model.
            val firmInfoList = fw.getFirmInfoMap(modelName) ?: return null

            // Step2 download firmware
            for (info in firmInfoList.entries) {
                if (info.value.neededDownload) {
                    val path = fw.downloadFirmware(info.value)
                    // An empty version skips the entry, which is saved unchanged with
                    // neededDownload still set.
                    val version = printer.getFirmFileVer(path)
                    if (version == "") {
                        continue
                    }
                    info.value.version = version
                    info.value.path = path
                    info.value.endDownload = true
                    info.value.id?.let {
                        firmInfoList[it] = info.value
                    }
                }
            }
            // Step3 store map
            fw.saveFirmInfoList(firmInfoList, modelName)
            // Step4 mark the time
            val sdf = SimpleDateFormat("yyyy-MM-dd HH_mm_ss", Locale.US)
            // This format must match the one start() parses. Times are kept per printer serial.
            val timeMap = AppPreferences.FirmUpdate.ServiceFirmInfoCacheDate.value
            val serialNo = AppPreferences.Printer.SerialNumber.value
            timeMap[serialNo] = sdf.format(Date())
            // Writes the map back so the preference holds the new time.
            AppPreferences.FirmUpdate.ServiceFirmInfoCacheDate.value = timeMap
            return null
        }
    }

    companion object {
        private val FIRM_INFO_LIST = "FIRM INFO LIST"

        private val CATEGORY_TAG = "Category"
        private val ID_TAG = "Id"
        private val PATH_TAG = "Path"
        private val VERSION_CHECK_TAG = "VersionCheck"
        private val FIRM_TAG = "Firm"

        const val MAIN_FIRM = "FP-MAIN"
        const val MAIN_01_FIRM = "FP-MAIN_01"

        const val FONT_01_FIRM = "FP-FONT_01"

        const val MEDIA_FIRM = "FP-MEDI"

        const val BLUETOOTH_FIRM = "FP-DCPG"

        /**
         * The task that start() keeps; null until the first launch.
         */
        private var mFirmDownLoader: Checker? = null

        /**
         * Reported as FINISHED when no task has been created yet.
         */
        private val processStatus: AsyncTaskExecutor.Status?
            get() {
                return if (mFirmDownLoader == null) {
                    AsyncTaskExecutor.Status.FINISHED
                } else {
                    mFirmDownLoader?.status
                }
            }

        /**
         * Synchronized on the companion, so concurrent callers do not both create or launch a
         * task. It returns at once unless both the cache-time map and the serial number exist in
         * preferences.
         */
        @Synchronized
        fun start() {
            if(!AppPreferences.FirmUpdate.ServiceFirmInfoCacheDate.exists || !AppPreferences.Printer.SerialNumber.exists){
                return
            }
            // check at least 1 day
            val lastCacheTimeMap = AppPreferences.FirmUpdate.ServiceFirmInfoCacheDate.value

            val serialNo = AppPreferences.Printer.SerialNumber.value

            // If there is no time for this serial, or the time is empty, the check runs at once.
            val lastCacheTime = lastCacheTimeMap[serialNo]
            val sdf = SimpleDateFormat("yyyy-MM-dd HH_mm_ss", Locale.US)

            if (lastCacheTime != null && lastCacheTime.isNotEmpty()) {

                // If parsing gives null, the check is skipped.
                val lastCacheDate = sdf.parse(lastCacheTime)?: return
                val currentDate = Calendar.getInstance()
                val diffDate = currentDate.diffBetween(lastCacheDate, Date())

                if (diffDate < 1) {
                    return
                }
            }

            // A check still running is not waited for here (its end is posted to this main thread): the
            // serial executor runs the new one after it.
            if (mFirmDownLoader == null || processStatus != AsyncTaskExecutor.Status.PENDING) {
                // A task not yet executed is kept and launched; a task in any other state is
                // replaced by a new Checker.
                mFirmDownLoader = Checker()
            }
            if (mFirmDownLoader!!.status != AsyncTaskExecutor.Status.RUNNING) {
                mFirmDownLoader?.execute()
            }
        }
    }
}
