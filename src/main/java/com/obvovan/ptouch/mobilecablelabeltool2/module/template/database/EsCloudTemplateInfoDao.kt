package com.obvovan.ptouch.mobilecablelabeltool2.module.template.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface EsCloudTemplateInfoDao {
    /**
     * An existing content id keeps its row (and the version of the file stored for it), so a new
     * version is found and fetched by TemplateFileSynchronizer, which then updates the row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(info: EsCloudTemplateInfo)

    @Update
    suspend fun update(info: EsCloudTemplateInfo)

    @Query("SELECT * FROM escloud_templates WHERE content_id = :contentId")
    suspend fun findByContentId(contentId: String) :  EsCloudTemplateInfo?

    @Delete
    suspend fun delete(info: EsCloudTemplateInfo)

    /**
     * filename has no unique constraint. If several rows share it, only one of them is returned.
     */
    @Query("SELECT * FROM escloud_templates WHERE filename = :fileName")
    suspend fun findByFileName(fileName: String) :  EsCloudTemplateInfo?
}
