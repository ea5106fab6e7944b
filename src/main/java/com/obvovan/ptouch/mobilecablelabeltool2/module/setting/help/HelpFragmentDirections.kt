/*
 * Builds the navigation action to the video screen and puts the video Uri into the argument Bundle
 * under the key videoUri. The class itself cannot be instantiated, so callers go through toVideo.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.help

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.obvovan.ptouch.mobilecablelabeltool2.R
import java.io.Serializable

class HelpFragmentDirections private constructor() {
  private data class ToVideo(
    val videoUri: Uri
  ) : NavDirections {
    override val actionId: Int = R.id.to_video

    override val arguments: Bundle get() {
      val result = Bundle()
      // android.net.Uri implements Parcelable, so the first branch is the one taken; the
      // Serializable and exception branches only apply to argument types that are not Parcelable.
      if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
        result.putParcelable("videoUri", this.videoUri as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
        result.putSerializable("videoUri", this.videoUri as Serializable)
      } else {
        throw UnsupportedOperationException(Uri::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun toVideo(videoUri: Uri): NavDirections = ToVideo(videoUri)
  }
}
