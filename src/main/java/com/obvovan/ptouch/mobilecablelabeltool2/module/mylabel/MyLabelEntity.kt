/*
 * Carries one label list row: an optional label file, selection flag, save type, folder URI and
 * optional .lbxs file.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

import android.net.Uri
import com.obvovan.ptouch.lbxfinder.LbxFile
import java.io.File

data class MyLabelEntity(
    val lbxFile: LbxFile?,
    var isSelected: Boolean,
    var saveFileType: SaveFileType,
    var folderPath: Uri?,
    val lbxsFile: File?
)
