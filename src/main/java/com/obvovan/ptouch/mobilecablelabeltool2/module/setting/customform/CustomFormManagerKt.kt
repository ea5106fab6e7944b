/*
 * Holds the directory, under the app's external files directory, where custom form JSON files are
 * stored.
 */
@file:JvmName("CustomFormManagerKt")

package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform

import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import java.io.File

internal val customFormDirectory = File(BrApplication.instance.getExternalFilesDir(null), "customForm")
