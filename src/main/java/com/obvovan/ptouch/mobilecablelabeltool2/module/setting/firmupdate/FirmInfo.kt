package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.firmupdate

import java.io.Serializable

/**
 * One firmware part of a printer model as the update server lists it. Stored per model and id in
 * AppPreferences.FirmUpdate.FirmInfoList, so it must stay Serializable.
 */
class FirmInfo : Serializable {
    var id: String? = null
    var category: String? = null
    var spec: String? = null
    var modelName: String? = null
    var version: String? = null
    // Local path of the downloaded file once the download has ended.
    var path: String? = null
    var neededDownload: Boolean = false
    var endDownload: Boolean = false
}
