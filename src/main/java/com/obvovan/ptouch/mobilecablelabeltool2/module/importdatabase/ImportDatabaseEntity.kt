package com.obvovan.ptouch.mobilecablelabeltool2.module.importdatabase

import android.net.Uri

data class ImportDatabaseEntity(
    val databaseFile: Uri,
    var headerIsField: Boolean,
    var rearrangeDatabaseOptionInfo: RearrangeDatabaseOptionInfo,
    var crossIdOptionInfo: CrossIdOptionInfo,
    var sheetSelectorIndex: Int = 0
)
