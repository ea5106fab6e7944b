/*
 * Declares the Room database at schema version 2, holding only the cloud template table, plus the
 * migration from version 1.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.template.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(entities = [EsCloudTemplateInfo::class], version = 2)
abstract class TemplateDatabase : RoomDatabase() {
    abstract fun esCloudTemplateInfoDao(): EsCloudTemplateInfoDao

    companion object {
        val migration1To2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The DEFAULT lets rows already in the table gain the NOT NULL column, matching
                // the entity's non-null releaseDate.
                database.execSQL("ALTER TABLE escloud_templates  ADD COLUMN release_date Text  NOT NULL DEFAULT ''" + " ")
            }
        }
    }
}
