/*
 * Lists the license assets and pairs each one with a matching notice file when one exists in the
 * same folder.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.fragment

import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication

private const val licenseFileExtension = ".LICENSE"
private const val licensePath = "license"
private const val noticeFileExtension = ".NOTICE"
object LicenseManager {
    /**
     * The getter rebuilds the list from the assets on every access, so nothing is cached.
     */
    val licenseFileList: List<LicenseFile>
        get() {
            val licenseList =
                BrApplication.instance.resources.assets.list(licensePath) ?: return listOf()
            return licenseList.filter { it.endsWith(licenseFileExtension) }.map {
                // "lib.LICENSE" maps to "lib.NOTICE", which is then looked up among the listed
                // names.
                val noticeFileName = it.replace(licenseFileExtension, noticeFileExtension)
                if (licenseList.contains(noticeFileName)) {
                    LicenseFile(it, noticeFileName)
                } else {
                    LicenseFile(it, null)
                }
            }
        }
}
