/*
 * Builds a default file name from the current time: the date in the device locale's numeric format
 * with each '/' turned into '-', then '_', then a 24-hour HH-mm-ss time. The result has no path
 * separator.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.content.Context
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class FileName
{
    companion object
    {

        // ファイル名::現在日時のファイル名を生成する
        fun currentDefaultFileName(context: Context): String
        {
            // 現在日時情報を取得
            val displayDate = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_NUMERIC_DATE)
            val displayTime = SimpleDateFormat(
                "HH-mm-ss",
                Locale.US
            ).format(Calendar.getInstance().time)

            // 現在日時情報からファイル名を生成
            return "${displayDate.replace("/", "-")}_$displayTime"
        }
    }
}
// EOF
