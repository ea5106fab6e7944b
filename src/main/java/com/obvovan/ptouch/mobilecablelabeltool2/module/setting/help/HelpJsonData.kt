/*
 * A parcelable holder for the list of help entries.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.help

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HelpJsonData (val help:List<HelpEntity>): Parcelable
