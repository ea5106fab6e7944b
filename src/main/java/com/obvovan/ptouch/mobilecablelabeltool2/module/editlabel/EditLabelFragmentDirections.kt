/*
 * Builds the NavDirections objects for each navigation action that leaves the edit-label screen.
 * Each one pairs an action id from R.id with a Bundle of arguments. Actions without arguments use
 * ActionOnlyNavDirections. Actions with arguments get a private data class whose arguments getter
 * packs its fields into a new Bundle each time it is read. Callers reach these only through the
 * companion factory functions and pass the result to navigation as a plain NavDirections. Object
 * arguments are stored as Parcelable if their type implements it, otherwise as Serializable, and
 * otherwise reading arguments throws.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.CellPosition
import com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject.BarcodeInsertType
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory
import java.io.Serializable

/**
 * The private constructor keeps this class from being instantiated, so every direction comes from
 * the companion object.
 */
class EditLabelFragmentDirections private constructor() {

    /**
     * Stores the single category name under the key "categoryName"; as a data class, two instances
     * with the same name compare equal.
     */
    private data class ToLabelSetting(val categoryName: String) : NavDirections {
        override val actionId = R.id.to_label_setting
        override val arguments: Bundle get() = Bundle().apply {
            putString("categoryName", categoryName)
        }
    }

    /**
     * Android's Uri implements Parcelable, so the first branch stores the file Uri; importType
     * goes in as a plain boolean beside it.
     */
    private data class ToImportDatabaseDialog(val databaseFileUri: Uri, val importType: Boolean) :
        NavDirections {
        override val actionId = R.id.to_import_database_dialog
        override val arguments: Bundle get() = Bundle().apply {
            // The check looks at the declared class, not the runtime value, so the same branch is
            // taken on every call; the exception can only surface when arguments is read, never
            // when the direction is created.
            if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
                putParcelable("databaseFileUri", databaseFileUri as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
                putSerializable("databaseFileUri", databaseFileUri as Serializable)
            } else {
                throw UnsupportedOperationException(Uri::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            putBoolean("importType", importType)
        }
    }

    /**
     * A Kotlin enum class would reach the Serializable branch unless it also implements
     * Parcelable, because java.lang.Enum implements Serializable.
     */
    private data class ToEditBarcode(val type: BarcodeInsertType) : NavDirections {
        override val actionId = R.id.to_edit_barcode
        override val arguments: Bundle get() = Bundle().apply {
            if (Parcelable::class.java.isAssignableFrom(BarcodeInsertType::class.java)) {
                putParcelable("type", type as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(BarcodeInsertType::class.java)) {
                putSerializable("type", type as Serializable)
            } else {
                throw UnsupportedOperationException(BarcodeInsertType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }

    /**
     * The Parcelable-versus-Serializable choice for TemplateCategory follows the same order, and
     * the value is stored under the key "templateCategory".
     */
    private data class ToEditCableFragment(val templateCategory: TemplateCategory) : NavDirections {
        override val actionId = R.id.to_edit_cable_fragment
        override val arguments: Bundle get() = Bundle().apply {
            if (Parcelable::class.java.isAssignableFrom(TemplateCategory::class.java)) {
                putParcelable("templateCategory", templateCategory as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(TemplateCategory::class.java)) {
                putSerializable("templateCategory", templateCategory as Serializable)
            } else {
                throw UnsupportedOperationException(TemplateCategory::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }

    /**
     * Carries one flag, under the key "isFromMergeFieldView", telling the joined-field destination
     * how it was reached.
     */
    private data class ToJoinedField(val isFromMergeFieldView: Boolean) : NavDirections {
        override val actionId = R.id.to_joined_field
        override val arguments: Bundle get() = Bundle().apply {
            putBoolean("isFromMergeFieldView", isFromMergeFieldView)
        }
    }

    /**
     * Packs the text under "serializingText" and the cell position under "cellPosition"; the
     * receiving side has to read back with these exact keys.
     */
    private data class ToSerialize(val serializingText: String, val cellPosition: CellPosition) :
        NavDirections {
        override val actionId = R.id.to_serialize
        override val arguments: Bundle get() = Bundle().apply {
            putString("serializingText", serializingText)
            if (Parcelable::class.java.isAssignableFrom(CellPosition::class.java)) {
                putParcelable("cellPosition", cellPosition as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(CellPosition::class.java)) {
                putSerializable("cellPosition", cellPosition as Serializable)
            } else {
                throw UnsupportedOperationException(CellPosition::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }

    /**
     * Builds a Bundle with the same keys and types as ToSerialize; only the action id differs. A
     * change to one of these key sets should be made in both classes.
     */
    private data class ToRepeat(val serializingText: String, val cellPosition: CellPosition) :
        NavDirections {
        override val actionId = R.id.to_repeat
        override val arguments: Bundle get() = Bundle().apply {
            putString("serializingText", serializingText)
            if (Parcelable::class.java.isAssignableFrom(CellPosition::class.java)) {
                putParcelable("cellPosition", cellPosition as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(CellPosition::class.java)) {
                putSerializable("cellPosition", cellPosition as Serializable)
            } else {
                throw UnsupportedOperationException(CellPosition::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }

    /**
     * All three fields are nullable. A null is still written under its key, so the receiver sees
     * the key present with a null value rather than missing.
     */
    private data class ToTransferCsv(
        val databaseDataList: Array<DatabaseData>?,
        val databaseFilePath: String?,
        val databaseFilePathList: Array<String>?
    ) : NavDirections {
        override val actionId = R.id.to_transfer_csv
        override val arguments: Bundle get() = Bundle().apply {
            putParcelableArray("databaseDataList", databaseDataList as Array<Parcelable>?)
            putString("databaseFilePath", databaseFilePath)
            putStringArray("databaseFilePathList", databaseFilePathList)
        }
    }

    companion object {

        /**
         * Wraps the category name in ToLabelSetting; with the same name, equal directions come
         * back each time.
         */
        fun toLabelSetting(categoryName: String): NavDirections = ToLabelSetting(categoryName)

        /**
         * ActionOnlyNavDirections holds just the action id and reports an empty Bundle, so the
         * destination gets no arguments.
         */
        fun toPrintLabel(): NavDirections = ActionOnlyNavDirections(R.id.to_print_label)

        fun toInsertObjectDialog(): NavDirections = ActionOnlyNavDirections(R.id.to_insert_object_dialog)

        /**
         * Named arguments keep the Uri and the boolean from being swapped, since the constructor
         * takes them in this order.
         */
        fun toImportDatabaseDialog(databaseFileUri: Uri, importType: Boolean): NavDirections =
            ToImportDatabaseDialog(
                databaseFileUri = databaseFileUri,
                importType = importType
            )

        fun toInputTextFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_input_text_fragment)

        fun toEditFontFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_edit_font_fragment)

        fun toClipartDialog(): NavDirections = ActionOnlyNavDirections(R.id.to_clipart_dialog)

        /**
         * The Bundle for the barcode type is built lazily, so a type that can be neither parcelled
         * nor serialized fails only at navigation time.
         */
        fun toEditBarcode(type: BarcodeInsertType): NavDirections = ToEditBarcode(type)

        fun toCropImageFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_crop_image_fragment)

        fun toEditCableFragment(templateCategory: TemplateCategory): NavDirections =
            ToEditCableFragment(templateCategory = templateCategory)

        fun toHelp(): NavDirections = ActionOnlyNavDirections(R.id.to_help)

        fun toMergeField(): NavDirections = ActionOnlyNavDirections(R.id.to_merge_field)

        fun toJoinedField(isFromMergeFieldView: Boolean): NavDirections =
            ToJoinedField(isFromMergeFieldView = isFromMergeFieldView)

        /**
         * Uses the same text and cell position arguments as toRepeat; which screen opens depends
         * solely on the action id inside the returned class.
         */
        fun toSerialize(serializingText: String, cellPosition: CellPosition): NavDirections =
            ToSerialize(
                serializingText = serializingText,
                cellPosition = cellPosition
            )

        fun toRepeat(serializingText: String, cellPosition: CellPosition): NavDirections =
            ToRepeat(
                serializingText = serializingText,
                cellPosition = cellPosition
            )

        fun toSelectDatabaseType(): NavDirections = ActionOnlyNavDirections(R.id.to_select_database_type)

        /**
         * Any of the three values may be null, and each is passed through to ToTransferCsv in
         * constructor order.
         */
        fun toTransferCsv(
            databaseDataList: Array<DatabaseData>?,
            databaseFilePath: String?,
            databaseFilePathList: Array<String>?
        ): NavDirections = ToTransferCsv(
            databaseDataList,
            databaseFilePath,
            databaseFilePathList
        )

        /**
         * Like the other argument-free actions, this returns a fresh ActionOnlyNavDirections on
         * each call.
         */
        fun toMergeFieldOptionDialog(): NavDirections =
            ActionOnlyNavDirections(R.id.to_merge_field_option_dialog)
    }
}
