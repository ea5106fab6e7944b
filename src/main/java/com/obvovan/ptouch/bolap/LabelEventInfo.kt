/*
 * Describes one label for event logging and flattens it into a mutable string map. Each enum
 * carries the exact sendValue string that goes into the map, and toLog pairs those strings and the
 * plain fields with the key constants in the companion object. Nullable fields are written only
 * when present, so the set of keys varies per label. The two merge-field keys are public so
 * MergeFieldEventInfo logs the same values under identical names.
 */
package com.obvovan.ptouch.bolap

data class LabelEventInfo (
    val editSource: EditSource,
    val contentCategory: String?,
    val contentName: String?,
    val fileExtension: FileExtension,
    val mediaId: String,
    val mediaName: String,
    val mediaType: MediaType,
    val mediaColor: String,
    val length: String,
    val lengthType: LengthType,
    val margin: String,
    val orientation: Orientation,
    val databaseSource: DatabaseSource?,
    val databaseColumn: Int,
    val databaseRow: Int,
    val databaseMergeFieldCount: Int,
    val databaseMergeFieldOffset: Int
) {
    // region Enums
    enum class EditSource(val sendValue: String) {
        New("New"),
        BlankPaper("BlankPaper"),
        Template("Template"),
        SavedLabel("SavedLabel"),
        PrintLog("PrintLog"),
        /**
         * Zip is the only EditSource whose sendValue differs from its constant name, so logs show
         * ZIP rather than Zip.
         */
        Zip("ZIP"),
        Shared("Shared"),
        Other("Other")
    }

    enum class FileExtension(val sendValue: String) {
        LBX("LBX"),
        LBXS("LBXS")
    }

    enum class MediaType(val sendValue: String) {
        Label("Label"),
        Roll("Roll")
    }

    enum class LengthType(val sendValue: String) {
        Auto("Auto"),
        Fixed("Fixed")
    }

    enum class Orientation(val sendValue: String) {
        Portrait("Portrait"),
        /**
         * The constant is spelled LandScape but sends Landscape; renaming the constant leaves the
         * logged value unchanged, while editing the string changes it.
         */
        LandScape("Landscape")
    }

    enum class DatabaseSource(val sendValue: String) {
        CSV("CSV"),
        CustomForm("CustomForm"),
        New("New"),
        Fluke("Fluke"),
        XLSX("XLSX")
    } // endregion

    /**
     * Non-null fields go in first; the Int counts and positions are converted with toString, so a
     * zero is logged as 0 rather than left out.
     */
    fun toLog(): MutableMap<String, String> {
        return mutableMapOf(
            bfLabelEditSourceKey to editSource.sendValue,
            bfLabelFileExtensionKey to fileExtension.sendValue,
            bfLabelMediaIdKey to mediaId,
            bfLabelMediaNameKey to mediaName,
            bfLabelMediaTypeKey to mediaType.sendValue,
            bfLabelMediaColorKey to mediaColor,
            bfLabelLengthKey to length,
            bfLabelLengthTypeKey to lengthType.sendValue,
            bfLabelMarginKey to margin,
            bfLabelOrientationKey to orientation.sendValue,
            bfLabelDatabaseColumnKey to databaseColumn.toString(),
            bfLabelDatabaseRowKey to databaseRow.toString(),
            bfLabelMergeFieldCountKey to databaseMergeFieldCount.toString(),
            bfLabelMergeFieldOffsetKey to databaseMergeFieldOffset.toString()
        ).apply {
            // A null category, name or database source leaves its key out entirely instead of
            // storing an empty value; with all three null the map has 14 entries, with all present
            // 17.
            contentCategory?.let { this[bfLabelContentCategoryKey] = it }
            contentName?.let { this[bfLabelContentNameKey] = it }
            databaseSource?.let { this[bfLabelDatabaseSourceKey] = it.sendValue }
        }
    }

    // region Companion object
    companion object {
        private const val bfLabelEditSourceKey = "label.editSource"
        private const val bfLabelContentCategoryKey = "label.contentCategory"
        private const val bfLabelContentNameKey = "label.contentName"
        private const val bfLabelFileExtensionKey = "label.file.extension"
        private const val bfLabelMediaIdKey = "label.mediaId"
        private const val bfLabelMediaNameKey = "label.mediaName"
        private const val bfLabelMediaTypeKey = "label.mediaType"
        private const val bfLabelMediaColorKey = "label.mediaColor"
        private const val bfLabelLengthKey = "label.length"
        private const val bfLabelLengthTypeKey = "label.lengthType"
        private const val bfLabelMarginKey = "label.margin"
        private const val bfLabelOrientationKey = "label.orientation"
        private const val bfLabelDatabaseSourceKey = "label.database.source"
        private const val bfLabelDatabaseColumnKey = "label.database.col"
        private const val bfLabelDatabaseRowKey = "label.database.row"
        /**
         * Unlike the other keys, these two are public because MergeFieldEventInfo reuses them, so
         * both events record merge fields under the same names.
         */
        const val bfLabelMergeFieldCountKey = "label.database.mergefield.count"
        const val bfLabelMergeFieldOffsetKey = "label.database.mergefield.offset"
    } // endregion
}
