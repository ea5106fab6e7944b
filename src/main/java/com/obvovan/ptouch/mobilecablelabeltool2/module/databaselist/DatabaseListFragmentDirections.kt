/*
 * Builds the navigation actions that leave the database list screen: the companion functions wrap
 * their arguments in private data classes that implement NavDirections. Each class reports a fixed
 * action id and, whenever arguments is read, packs its fields into a new Bundle under keys
 * matching the parameter names, which the destination must read back by the same strings. The
 * import dialog action carries a file Uri and a flag; the transfer action carries nullable
 * database data, a path and a path list.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.databaselist

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseData
import java.io.Serializable

class DatabaseListFragmentDirections private constructor() {
  private data class ToImportDatabaseDialog(
    val databaseFileUri: Uri,
    val importType: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.to_import_database_dialog

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The Uri type is checked at runtime to choose how to store it; android.net.Uri implements
        // Parcelable, so the first branch is the one taken.
        if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
          result.putParcelable("databaseFileUri", this.databaseFileUri as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
          result.putSerializable("databaseFileUri", this.databaseFileUri as Serializable)
        } else {
          throw UnsupportedOperationException(Uri::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("importType", this.importType)
        return result
      }
  }

  private data class ToTransferCsv(
    val databaseDataList: Array<DatabaseData>?,
    val databaseFilePath: String?,
    val databaseFilePathList: Array<String>?
  ) : NavDirections {
    override val actionId: Int = R.id.to_transfer_csv

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Null arrays and a null path are stored as null under their keys rather than left out of
        // the Bundle.
        result.putParcelableArray("databaseDataList", this.databaseDataList as
            Array<out Parcelable>?)
        result.putString("databaseFilePath", this.databaseFilePath)
        result.putStringArray("databaseFilePathList", this.databaseFilePathList)
        return result
      }
  }

  companion object {
    fun toTransferCsv(
      databaseDataList: Array<DatabaseData>?,
      databaseFilePath: String?,
      databaseFilePathList: Array<String>?
    ): NavDirections = ToTransferCsv(databaseDataList, databaseFilePath, databaseFilePathList)

    fun toImportDatabaseDialog(databaseFileUri: Uri, importType: Boolean): NavDirections =
        ToImportDatabaseDialog(databaseFileUri, importType)
  }
}
