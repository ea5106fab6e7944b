package com.obvovan.ptouch.lbxprinter

/** How a printer operation ended. */
sealed class PrintError {
    object NoError : PrintError()
    object Cancel : PrintError()
    object LowBattery : PrintError()
    object NoConnect : PrintError()
    object CutterJam : PrintError()
    object HighAdapter : PrintError()
    object MediaDifference : PrintError()
    object ConnectError : PrintError()
    object CoverOpen : PrintError()
    object HighTemperature : PrintError()
    object SystemError : PrintError()
    object UnSupportedMedia : PrintError()
    object TubeEmpty : PrintError()
    object TubeRibbonEmpty : PrintError()
    object MotorSlowError : PrintError()

    /** No tape cassette is loaded. */
    class NoMedia : PrintError()

    /** Any other error the printer reports, by its code. */
    class PrintingError(val errorCode: String) : PrintError()
}
