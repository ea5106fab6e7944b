/*
 * Builds the navigation actions for the database type selection screen. Each companion factory
 * wraps its arguments in a private NavDirections data class, which pairs a fixed action id with a
 * Bundle that is built anew on each read of arguments. One action carries a file Uri and a Boolean
 * import flag to the import dialog; the other carries an array of organizations to the login
 * screen.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectdatabasetype

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData
import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only way to get these directions.
 */
@Suppress("UnnecessaryVariable")
class SelectDatabaseTypeFragmentDirections private constructor() {
  private data class ToImportDatabaseDialog(
    val databaseFileUri: Uri,
    val importType: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.to_import_database_dialog

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      // android.net.Uri implements Parcelable, so this first branch is the one taken; the
      // Serializable and exception branches cover types that are not Parcelable.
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

  private data class ToLoginFlukeFragment(
    val data: Array<OrganizationData>
  ) : NavDirections {
    override val actionId: Int = R.id.to_login_fluke_fragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putParcelableArray("data", this.data as Array<Parcelable>)
      return result
    }
  }

  companion object {
    fun toImportDatabaseDialog(databaseFileUri: Uri, importType: Boolean): NavDirections =
        ToImportDatabaseDialog(databaseFileUri, importType)

    fun toLoginFlukeFragment(data: Array<OrganizationData>): NavDirections =
        ToLoginFlukeFragment(data)
  }
}
