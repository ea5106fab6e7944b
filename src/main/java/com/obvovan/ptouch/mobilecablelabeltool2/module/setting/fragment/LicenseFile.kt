/*
 * Describes one bundled license asset: a file name under the license assets folder, plus an
 * optional notice file name. It can be sent as a navigation argument, gives a readable list label,
 * and reads both files into one text block.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.fragment

import android.os.Parcelable
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import kotlinx.parcelize.Parcelize

@Parcelize
data class LicenseFile(
    val file: String,
    val noticeFile: String?
) : Parcelable {
    /**
     * Removes every ".LICENSE" and turns each "=" into ":", so "lib=1.0.LICENSE" becomes
     * "lib:1.0".
     */
    val displayName: String
        get() = file.replace(".LICENSE", "").replace("=", ":")

    // Returns the license text followed by its notice, or null if it cannot be read.
    fun readLicense(): String? {
        return try {
            val result = StringBuilder()
            BrApplication.instance.resources.assets.open("license/$file").bufferedReader().forEachLine {
                result.append(it)
                result.append("\n")
            }
            // The notice text is added only when a notice name is set, after two blank lines that
            // separate it from the license.
            noticeFile?.let {
                result.append("\n")
                result.append("\n")
                BrApplication.instance.resources.assets.open("license/$it").bufferedReader().forEachLine {
                    result.append(it)
                    result.append("\n")
                }
            }
            result.toString()
        } catch (exception: Throwable) {
            null
        }
    }
}
