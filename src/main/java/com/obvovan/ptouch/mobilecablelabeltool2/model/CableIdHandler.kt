/*
 * Builds one list of DatabaseData for a cable ID lookup and passes it to the CableIdCallbacks. On
 * a 200 status, onResponse reads the project's stored items with the V1 parser, keeping only label
 * sets whose project_id matches this handler's project ID. It reads the response items with the V2
 * parser, which makes one entry per item and then merges entries that share a description. Errors
 * go straight to the failure callback. The handler holds no state beyond the callbacks and project
 * ID it was built with.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import com.android.volley.VolleyError

import org.json.JSONArray
import org.json.JSONObject

// VERSION 1 parses the cable ID data stored with the project
// VERSION 2 parses the cable data returned in the response
class CableIdHandler(
    callbacks: HttpRequest.CableIdCallbacks, projectId: String) {

    private val mCallbacks: HttpRequest.CableIdCallbacks = callbacks
    private val projectID: String = projectId

    /**
     * The status code is returned unchanged in every case. For any status other than 200, nothing
     * is parsed and no callback is made here. Both JSON objects need an "items" array, since
     * getJSONArray throws JSONException when the key is missing or is not an array.
     */
    fun onResponse(
        response: JSONObject,
        statusCode: Int,
        isTaskPending: Boolean,
        projectJsonData: JSONObject,
    ): Int {
        if (statusCode == 200) {
            val cableIds: JSONArray = response.getJSONArray("items")

            val projectCables: List<DatabaseData> = parseCableDataV1(projectJsonData.getJSONArray("items"),projectID)

            val responseCables: List<DatabaseData> = parseCableDataV2(cableIds)

            // Project entries come before response entries, and the two sources are never merged
            // with each other, even when their descriptions match.
            val combinedList: List<DatabaseData> = projectCables + responseCables

            mCallbacks.getCableIDSuccessWithDataArray(combinedList, isTaskPending)
        }
        return statusCode
    }
    fun onErrorResponse(
        error: VolleyError,
        statusCode: Int,
        isTaskPending: Boolean,
    ) {
        mCallbacks.getCableIDFailureWithError(error, statusCode, isTaskPending)
    }



     companion object{
         private fun parseCableDataV1(
             cableIds: JSONArray,
             projectID: String
         ): List<DatabaseData> {
             val n = cableIds.length()
             val list: MutableList<DatabaseData> = java.util.ArrayList<DatabaseData>()
             for (i in 0 until n) {
                 val obj = getCableIds(Common.getObject(cableIds, i), projectID)
                 if (obj != null) {
                     list.add(obj)
                 }
             }
             return list
         }

         /**
          * Returns null for a null entry, and otherwise one DatabaseData per stored cable. Each
          * matching label set becomes a CableData whose IDs are the names of its test_infos, in
          * array order. A cable with no matching label set is still returned, with an empty label
          * set list. A missing label_sets or test_infos counts as empty.
          */
         private fun getCableIds(
             cableData: JSONObject?,
             projectID: String
         ): DatabaseData? {

             return if (cableData != null) {
                 val cableMedia = Common.getString(cableData, "media", "")
                 val cableType = Common.getString(cableData, "cable_type", "")
                 val lastUpdate = Common.getString(cableData, "updated_at", "")
                 val description = Common.getString(cableData, "description", "")

                 val labelSets = Common.getArray(cableData, "label_sets")
                 val labelSetsSize = labelSets?.length() ?: 0
                 val labelSetsList: MutableList<CableData> = java.util.ArrayList()

                 for (dataIndex in 0 until labelSetsSize) {
                     val labelData = Common.getObject(labelSets, dataIndex)
                     if (labelData != null) {
                         val newProjectID = Common.getString(labelData, "project_id", "")
                         // Only label sets that belong to this project are kept
                         if (projectID == newProjectID) {
                             val testInfosArray = Common.getArray(labelData, "test_infos")
                             val testInfosSize = testInfosArray?.length() ?: 0
                             val arrayList: MutableList<String> = java.util.ArrayList()

                             for (innerIndex in 0 until testInfosSize) {
                                 val testInfo = Common.getObject(testInfosArray, innerIndex)
                                 if (testInfo != null) {
                                     val testInfoName = Common.getString(testInfo, "name", "")
                                     // Null names are skipped, so a label set can hold fewer IDs
                                     // than it has test_infos.
                                     testInfoName?.let { arrayList.add(it) }
                                 }
                             }
                             labelSetsList.add(
                                 CableData(
                                     cableIds = arrayList
                                 )
                             )
                         }
                     }
                 }
                 DatabaseData(
                     description, cableMedia, cableType,lastUpdate, labelSetsList
                 )
             }
             else null
         }
    }


    ///// VERSION 2

    private fun parseCableDataV2(
        cableIds: JSONArray
    ): List<DatabaseData> {
        val n = cableIds.length()
        val list: MutableList<DatabaseData> = java.util.ArrayList<DatabaseData>()
        for (i in 0 until n) {
            val jsonObject: JSONObject? = cableIds.getJSONObject(i)
            if (jsonObject != null) { list.add(getCableDetails(jsonObject)) }
        }

        // Entries with the same description are merged into one
        val mergedByDescription = list.groupBy { it.description }.mapValues { entry -> mergeCables(entry.value) }
        // groupBy keeps keys in first-seen order, so items whose project_name values are A, B, A
        // give two entries [A, B], and A holds two label sets.
        return mergedByDescription.values.toList()
    }

    /**
     * Each response item becomes an entry with a single label set holding a single ID, the item's
     * name, or an empty string when the name is null. Its project_name becomes the description,
     * which is the key used for merging.
     */
    private fun getCableDetails(
        cableData: JSONObject,
    ): DatabaseData {

        val cableMedia = Common.getString(cableData, "media", "")
        val cableType = Common.getString(cableData, "cable_type", "")
        // The value read under createdAt is passed as the default for created_at, so the
        // created_at key is preferred when it is present.
        val dateTime =
            Common.getString(cableData, "created_at", Common.getString(cableData, "createdAt", ""))
        val projectName = Common.getString(cableData, "project_name", "")
        val scannedData = Common.getString(cableData, "name", "")

        return DatabaseData(
            description = projectName,
            cableMedia = cableMedia,
            cableType = cableType,
            updatedAt = dateTime,
            labelSets = listOf(CableData(cableIds = listOf(scannedData ?: "")))
        )
    }


    /**
     * Media, type, date and description come from the group's first entry, and every entry's label
     * sets are concatenated in order. Groups from groupBy are never empty, so firstOrNull does not
     * return null here.
     */
    private fun mergeCables(cables: List<DatabaseData>): DatabaseData {
        val allLabelSets = cables.flatMap { it.labelSets ?: emptyList() }

        return DatabaseData(
            description = cables.firstOrNull()?.description,
            cableMedia = cables.firstOrNull()?.cableMedia,
            cableType = cables.firstOrNull()?.cableType,
            updatedAt = cables.firstOrNull()?.updatedAt,
            labelSets = allLabelSets.toMutableList()
        )

    }

}
