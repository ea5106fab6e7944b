/*
 * Extension helpers for String, reached by implementing the interface. Each helper works on the
 * receiver alone and shares no state, except the banner message, which reads string resources
 * through the application instance.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.extension

import android.icu.text.NumberFormat
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import java.util.Locale

interface StringExtension {
    /**
     * FileのExtensionを小文字に変換して返す
     */
    fun String.convertFileExtensionToLowCase(): String {
        // For "Label.PDF" the extension is "PDF", which is removed and appended as "pdf", giving
        // "Label.pdf"; with no dot, substringAfterLast returns the whole string, so the whole name
        // is lowercased.
        val extension = this.substringAfterLast(".")
        return this.removeSuffix(extension) + extension.lowercase(Locale.getDefault())
    }

    /**
     * リージョン提案のメッセージを作成する．
     */
    fun String.currentRegionSuggestionMessage(): String {
        // The receiver fills the placeholder of the banner text, and the detail line is formatted
        // with the settings tab title.
        val message = BrApplication.instance.getString(R.string.banner_region_message).format(this)
        val detail = BrApplication.instance.getString(R.string.banner_region_message_detail)
            .format(BrApplication.instance.getString(R.string.tab_setting))
        return "$message\n$detail"
    }

    /**
     * 改行以外の文字を含むかをチェックする．
     * @return 空文字列または改行のみの場合はfalseを返す．
     */
    fun String.hasChars(): Boolean {
        if (this.isNotEmpty()) {
            // The pattern is anchored at both ends, so it matches only when every character is CR
            // or LF: "\n\r\n" makes hasChars false, while "a\n" makes it true.
            val onlyLineBreaks = "^[\n\r]*$".toRegex().containsMatchIn(this)
            return !onlyLineBreaks
        }
        return false
    }

    fun String.hasNonASCIIChars(): Boolean {
        // \A and \z anchor the whole input, so a single character outside the ASCII range makes
        // the match fail and the result true.
        return !"\\A\\p{ASCII}*\\z".toRegex().containsMatchIn(this)
    }

    fun String.toFloatInLocale(): Float? {
        return try {
            // Parses with the default-locale ICU format, so "1,5" reads as 1.5 under a
            // comma-decimal locale; unparsable text throws and yields null.
            NumberFormat.getInstance().parse(this)?.toFloat()
        } catch (e: Throwable) {
            null
        }
    }

    fun String.swapValue(): String {
        // indexOf returns -1 when a separator is absent, so the minimum is -1 if either is missing
        // and the maximum finds the other; "a/b\c" gives left 1 and right 3.
        var separatorLeft = this.indexOf("/").coerceAtMost(this.indexOf("\\"))
        val separatorRight = this.indexOf("/").coerceAtLeast(this.indexOf("\\"))

        if (separatorRight == -1) {
            return this
        }

        // Only one kind of separator is present
        if (separatorLeft == -1) {
            separatorLeft = separatorRight
        }

        val leftPartition = this.substring(0, separatorLeft)
        val rightPartition = this.substring(separatorLeft + 1, this.length)

        val sep = if (separatorLeft == this.indexOf("/")) "/" else "\\"

        // The split is at the first separator only, so "a/b\c" becomes "b\c/a".
        return "$rightPartition$sep$leftPartition"
    }
}
