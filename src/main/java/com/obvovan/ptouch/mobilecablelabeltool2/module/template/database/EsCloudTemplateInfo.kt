/*
 * Stores one record per cloud template in a Room table, keyed by its content id.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.template.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The content id is supplied by the caller, not generated, and all five fields are non-null
 * strings.
 */
@Entity(tableName = "escloud_templates")
data class EsCloudTemplateInfo(@PrimaryKey(autoGenerate = false) @ColumnInfo(name = "content_id") val contentId: String,
                               @ColumnInfo(name = "display_name") val displayName: String,
                               @ColumnInfo(name = "version") val version: String,
                               @ColumnInfo(name = "filename") val fileName: String,
                               @ColumnInfo(name = "release_date") val releaseDate: String)
