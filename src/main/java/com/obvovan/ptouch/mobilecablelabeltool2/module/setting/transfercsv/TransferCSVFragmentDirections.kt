/*
 * Builds the navigation action with id R.id.to_transfer_csv, together with its arguments, for
 * leaving the CSV transfer screen. The companion's toTransferCsv is the only public entry point.
 * It wraps the three nullable arguments in a private NavDirections, whose arguments getter packs
 * them into a fresh Bundle each time it is read.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.transfercsv

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseData

public class TransferCSVFragmentDirections private constructor() {
  private data class ToTransferCsv(
    public val databaseDataList: Array<DatabaseData>?,
    public val databaseFilePath: String?,
    public val databaseFilePathList: Array<String>?
  ) : NavDirections {
    override public val arguments: Bundle get() {
      val result = Bundle()
      // A null list is stored as a null entry under its key rather than left out, and the same
      // goes for the path and the path list below.
      result.putParcelableArray("databaseDataList", this.databaseDataList as Array<out Parcelable>?)
      result.putString("databaseFilePath", this.databaseFilePath)
      result.putStringArray("databaseFilePathList", this.databaseFilePathList)
      return result
    }

    override public val actionId: Int = R.id.to_transfer_csv

    override public fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToTransferCsv) return false
      if (databaseDataList != other.databaseDataList) return false
      if (databaseFilePath != other.databaseFilePath) return false
      if (databaseFilePathList != other.databaseFilePathList) return false
      return true
    }

    override public fun hashCode(): Int {
      var result = databaseDataList.contentHashCode()
      // A null path hashes to 0 through the nullable hashCode, and contentHashCode of a null array
      // is also 0. So with all three arguments null, the result stays 0 through both 31 * result
      // steps.
      result = 31 * result + databaseFilePath.hashCode()
      result = 31 * result + databaseFilePathList.contentHashCode()
      return result
    }

    override fun toString(): String {
      return "ToTransferCsv(databaseDataList=${databaseDataList.contentToString()}, databaseFilePath=${databaseFilePath}, databaseFilePathList=${databaseFilePathList.contentToString()})"
    }
  }

  public companion object {
    public fun toTransferCsv(
      databaseDataList: Array<DatabaseData>?,
      databaseFilePath: String?,
      databaseFilePathList: Array<String>?
    ): NavDirections = ToTransferCsv(databaseDataList, databaseFilePath, databaseFilePathList)
  }
}
