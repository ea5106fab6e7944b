/*
 * Carries the import screen's two navigation arguments: the database file Uri and the importType
 * flag. It converts them to and from a Bundle or a SavedStateHandle under the keys databaseFileUri
 * and importType. Both readers throw IllegalArgumentException when either key is missing or the
 * Uri is null, so both arguments are mandatory. Writing and reading use the same key names, so a
 * round trip through toBundle and fromBundle, or through toSavedStateHandle and
 * fromSavedStateHandle, yields an equal instance.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.importdatabase

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class ImportDatabaseFragmentArgs(
        val databaseFileUri: Uri,
        val importType: Boolean
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // android.net.Uri implements Parcelable, so this first branch is the one taken. The
        // Serializable and exception branches would only matter for a type that is not Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
            result.putParcelable("databaseFileUri", this.databaseFileUri as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
            result.putSerializable("databaseFileUri", this.databaseFileUri as Serializable)
        } else {
            throw UnsupportedOperationException(Uri::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("importType", this.importType)
        return result
    }

    /**
     * Mirrors toBundle key for key, so fromSavedStateHandle can rebuild the same arguments from
     * the result.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
            result.set("databaseFileUri", this.databaseFileUri as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
            result.set("databaseFileUri", this.databaseFileUri as Serializable)
        } else {
            throw UnsupportedOperationException(Uri::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.set("importType", this.importType)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ImportDatabaseFragmentArgs {
            // The bundle's class loader is set to this class's loader before any read, so the
            // Parcelable Uri can be unmarshalled with the app's classes.
            bundle.classLoader = ImportDatabaseFragmentArgs::class.java.classLoader
            val __databaseFileUri : Uri?
            if (bundle.containsKey("databaseFileUri")) {
                if (Parcelable::class.java.isAssignableFrom(Uri::class.java) ||
                        Serializable::class.java.isAssignableFrom(Uri::class.java)) {
                    // The cast accepts null, so the check below rejects a key stored with a null
                    // value, just as a missing key is rejected, but with its own message.
                    __databaseFileUri = bundle.get("databaseFileUri") as Uri?
                    if (__databaseFileUri == null) {
                        throw IllegalArgumentException("Argument \"databaseFileUri\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(Uri::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"databaseFileUri\" is missing and does not have an android:defaultValue")
            }
            // getBoolean returns false for an absent key. Checking containsKey first makes a
            // missing importType an error instead of a silent false.
            if (bundle.containsKey("importType")) {
                val importType : Boolean
                importType = bundle.getBoolean("importType")
                return ImportDatabaseFragmentArgs(__databaseFileUri, importType)
            } else {
                throw IllegalArgumentException("Required argument \"importType\" is missing and does not have an android:defaultValue")
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ImportDatabaseFragmentArgs {
            val __databaseFileUri : Uri?
            if (savedStateHandle.contains("databaseFileUri")) {
                if (Parcelable::class.java.isAssignableFrom(Uri::class.java) ||
                        Serializable::class.java.isAssignableFrom(Uri::class.java)) {
                    // get also returns null for an absent key, so the contains check above is what
                    // separates the missing-key message from the null-value message.
                    __databaseFileUri = savedStateHandle.get<Uri?>("databaseFileUri")
                    if (__databaseFileUri == null) {
                        throw IllegalArgumentException("Argument \"databaseFileUri\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(Uri::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"databaseFileUri\" is missing and does not have an android:defaultValue")
            }
            if (savedStateHandle.contains("importType")) {
                // Unlike fromBundle, the value is read as a nullable Boolean, because a
                // SavedStateHandle can store null under the key. Such a null is rejected just
                // below instead of being treated as false.
                val importType : Boolean?
                importType = savedStateHandle.get<Boolean?>("importType")
                if (importType == null) {
                    throw IllegalArgumentException("Argument \"importType\" of type boolean does not support null values")
                }
                return ImportDatabaseFragmentArgs(__databaseFileUri, importType)
            } else {
                throw IllegalArgumentException("Required argument \"importType\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
