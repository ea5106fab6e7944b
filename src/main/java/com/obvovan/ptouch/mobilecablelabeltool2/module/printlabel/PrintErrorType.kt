/*
 * Maps each PrintError to a string resource id and resolves it to text through the application
 * instance. forCheckMedia changes the result only for NoConnect.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

import com.obvovan.ptouch.lbxprinter.PrintError
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication

/**
 * Only meaningful for errors whose id is not -1. NoError and Cancel have no message.
 */
fun PrintError.errorMessage(forCheckMedia: Boolean) =
        BrApplication.instance.getString(errorMessageId(forCheckMedia))

/**
 * The when has no else and covers every PrintError case, so a new case needs its own branch here.
 */
fun PrintError.errorMessageId(forCheckMedia: Boolean): Int =
        when (this) {
            // -1 means no message. NoError and Cancel return it.
            PrintError.NoError -> -1
            // With forCheckMedia false, the id comes from the ConnectError branch, giving
            // e6015_printer_power_off. With true, it is reported as no cassette.
            PrintError.NoConnect ->
                if (forCheckMedia)
                    R.string.e6003_no_cassette
                else
                    PrintError.ConnectError.errorMessageId(false)
            is PrintError.NoMedia ->
                if (forCheckMedia)
                    R.string.e6003_no_cassette
                else
                    R.string.e6003_no_cassette
            PrintError.CutterJam -> R.string.e6008_paper_jam
            PrintError.Cancel -> -1
            // Low battery, high adapter, high temperature, system and motor-slow errors all share
            // the generic printing-failure message.
            PrintError.LowBattery -> R.string.e6025_printing_fail
            PrintError.HighAdapter -> R.string.e6025_printing_fail
            PrintError.MediaDifference -> R.string.e6004_cassette_wider_than_design
            PrintError.ConnectError -> R.string.e6015_printer_power_off
            PrintError.CoverOpen -> R.string.e6018_printing_bad_cassette
            PrintError.HighTemperature -> R.string.e6025_printing_fail
            PrintError.UnSupportedMedia -> R.string.e6018_printing_bad_cassette
            PrintError.SystemError -> R.string.e6025_printing_fail
            PrintError.TubeEmpty -> R.string.error_no_tube
            PrintError.TubeRibbonEmpty -> R.string.error_no_ribbon_cassette
            is PrintError.PrintingError -> R.string.e6015_printer_power_off
            PrintError.MotorSlowError -> R.string.e6025_printing_fail
        }
