/*
 * Turns a successful project-list response into the distinct project IDs it holds, and hands
 * failed requests to the callbacks given at construction. onResponse reads the "items" array and
 * passes it to parseProjectData, which flattens every item's ID list into one list.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.json.JSONArray
import org.json.JSONObject

class ProjectManagerHandler(private val callbacks: HttpRequest.CableIdCallbacks) {
    companion object {
        /**
         * Each item's "project_ids" holds a JSON array encoded as a string, so it is parsed a
         * second time. For example, items with "[\"a\",\"b\"]" and "[\"b\",\"c\"]" give [a, b, c]:
         * the insertion-ordered set drops the repeated b. runCatching skips an item that fails to
         * parse, but IDs it added before failing stay.
         */
        private fun parseProjectData(projects: JSONArray): List<String> {
            val itemsLength = projects.length()

            val projectIdSet = mutableSetOf<String>()
            for (index in 0 until itemsLength) {
                runCatching {
                    val project = projects.getJSONObject(index)
                    val projectIds =
                        JsonParser.parseString(project.getString("project_ids")).asJsonArray

                    for (projectId in projectIds) {
                        projectIdSet.add(Gson().fromJson(projectId, String::class.java))
                    }
                }
            }

            return projectIdSet.toList()
        }
    }

    fun onResponse(response: JSONObject, statusCode: Int): List<String>? {
        // Any status other than 200 gives null rather than an empty list.
        if (statusCode == 200) {
            return parseProjectData(response.getJSONArray("items"))
        }
        return null
    }

    fun onErrorResponse(error: VolleyError, statusCode: Int, isTaskPending: Boolean) {
        callbacks.getCableIDFailureWithError(error, statusCode, isTaskPending)
    }
}
