/*
 * Offers one factory for the navigation action from the project list to the database screen,
 * packing the chosen ProjectData together with the user id and token.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.projectlist

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.ProjectData
import java.io.Serializable

class ProjectListFragmentDirections private constructor() {
  private data class ToDatabaseFragment(
    val `data`: ProjectData,
    val userId: String,
    val token: String
  ) : NavDirections {
    override val actionId: Int = R.id.to_database_fragment

    /**
     * Rebuilt on every read: ProjectData goes in as Parcelable if its class implements that,
     * otherwise as Serializable, and the two strings are stored as they are.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ProjectData::class.java)) {
          result.putParcelable("data", this.`data` as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ProjectData::class.java)) {
          result.putSerializable("data", this.`data` as Serializable)
        } else {
          throw UnsupportedOperationException(ProjectData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("userId", this.userId)
        result.putString("token", this.token)
        return result
      }
  }

  companion object {
    /**
     * This is the only way to get an instance, since both the outer constructor and the action
     * class are private.
     */
    public fun toDatabaseFragment(
      `data`: ProjectData,
      userId: String,
      token: String
    ): NavDirections = ToDatabaseFragment(data, userId, token)
  }
}
