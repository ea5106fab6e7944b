/*
 * Carries the three navigation arguments of the database transfer screen and converts them to and
 * from a Bundle or a SavedStateHandle under fixed string keys. The two writers store all three
 * keys, even when a value is null. The two readers require each key to be present: a null value
 * comes back as null, but a missing key throws IllegalArgumentException. The DatabaseData array is
 * stored as a plain Parcelable array and rebuilt element by element on read, so key names must
 * stay identical between writer and reader.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.transferDatabase

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseData

data class TransferDatabaseFragmentArgs(
    val databaseDataList: Array<DatabaseData>?,
    val databaseFilePath: String?,
    val databaseFilePathList: Array<String>?
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Bundle only accepts a Parcelable array, so the DatabaseData array is cast for storage; a
        // null list is still written as a null entry, which keeps the key present for fromBundle.
        result.putParcelableArray("databaseDataList", this.databaseDataList as Array<out Parcelable>?)
        result.putString("databaseFilePath", this.databaseFilePath)
        result.putStringArray("databaseFilePathList", this.databaseFilePathList)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // SavedStateHandle stores the typed array directly; null values are still set, so
        // contains() finds every key on read.
        result.set("databaseDataList", this.databaseDataList)
        result.set("databaseFilePath", this.databaseFilePath)
        result.set("databaseFilePathList", this.databaseFilePathList)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TransferDatabaseFragmentArgs {
            // Sets this app's class loader before any read, so the DatabaseData items inside the
            // Parcelable array can be unmarshalled.
            bundle.classLoader = TransferDatabaseFragmentArgs::class.java.classLoader
            val __databaseDataList : Array<DatabaseData>?
            if (bundle.containsKey("databaseDataList")) {
                val databaseDataList = bundle.getParcelableArray("databaseDataList")
                __databaseDataList = if (databaseDataList != null) {
                    // The bundle returns Array<Parcelable>, so each element is cast into a new
                    // typed array of the same size; three parcelables give a three-element
                    // Array<DatabaseData>, and an element of any other type throws
                    // ClassCastException.
                    Array<DatabaseData>(databaseDataList.size) {databaseDataList[it] as DatabaseData}
                } else {
                    null
                }
            } else {
                // A key that is present with a null value is allowed; only a key that is absent
                // altogether is an error.
                throw IllegalArgumentException("Required argument \"databaseDataList\" is missing and does not have an android:defaultValue")
            }
            val __databaseFilePath : String?
            if (bundle.containsKey("databaseFilePath")) {
                __databaseFilePath = bundle.getString("databaseFilePath")
            } else {
                throw IllegalArgumentException("Required argument \"databaseFilePath\" is missing and does not have an android:defaultValue")
            }
            val __databaseFilePathList : Array<String>?
            if (bundle.containsKey("databaseFilePathList")) {
                __databaseFilePathList = bundle.getStringArray("databaseFilePathList")
            } else {
                throw IllegalArgumentException("Required argument \"databaseFilePathList\" is missing and does not have an android:defaultValue")
            }
            return TransferDatabaseFragmentArgs(__databaseDataList, __databaseFilePath, __databaseFilePathList)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TransferDatabaseFragmentArgs {
            val __databaseDataList : Array<DatabaseData>?
            if (savedStateHandle.contains("databaseDataList")) {
                // Read as a Parcelable array and copied as in fromBundle, so a value stored as
                // Array<Parcelable> still yields DatabaseData items.
                val databaseDataList = savedStateHandle.get<Array<Parcelable>?>("databaseDataList")
                __databaseDataList = if (databaseDataList != null) {
                    Array<DatabaseData>(databaseDataList.size) {databaseDataList[it] as DatabaseData}
                } else {
                    null
                }
            } else {
                throw IllegalArgumentException("Required argument \"databaseDataList\" is missing and does not have an android:defaultValue")
            }
            val __databaseFilePath : String?
            if (savedStateHandle.contains("databaseFilePath")) {
                __databaseFilePath = savedStateHandle.get<String?>("databaseFilePath")
            } else {
                throw IllegalArgumentException("Required argument \"databaseFilePath\" is missing and does not have an android:defaultValue")
            }
            val __databaseFilePathList : Array<String>?
            if (savedStateHandle.contains("databaseFilePathList")) {
                __databaseFilePathList = savedStateHandle.get<Array<String>?>("databaseFilePathList")
            } else {
                throw IllegalArgumentException("Required argument \"databaseFilePathList\" is missing and does not have an android:defaultValue")
            }
            return TransferDatabaseFragmentArgs(__databaseDataList, __databaseFilePath, __databaseFilePathList)
        }
    }
}
