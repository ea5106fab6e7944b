package com.obvovan.ptouch.lbxfinder

import android.content.Context
import android.net.Uri

enum class LbxFinderRootDirectoryType {
    /** The app's own external files folder, or its internal one without external storage. */
    AppSpecific
}

/** Finds saved labels below a root folder. */
class LbxFinder(context: Context, rootDirectoryType: LbxFinderRootDirectoryType) {
    val rootDirectory: Directory = when (rootDirectoryType) {
        LbxFinderRootDirectoryType.AppSpecific -> Directory(Uri.fromFile(context.getExternalFilesDir(null) ?: context.filesDir))
    }
}
