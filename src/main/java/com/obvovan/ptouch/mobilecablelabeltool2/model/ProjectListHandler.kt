/*
 * Turns a project-list HTTP response into ProjectData objects and hands them, or an error, to the
 * supplied callbacks together with the pending-task flag.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import com.android.volley.VolleyError
import java.net.HttpURLConnection
import org.json.JSONArray
import org.json.JSONObject

class ProjectListHandler(private val mCallbacks: HttpRequest.ProjectListCallbacks) {
    @Throws(Exception::class)
    fun onResponse(response: JSONObject, statusCode: Int, isTaskPending: Boolean): Int {
        // Only HTTP 200 reaches the callbacks; any other status is just returned, and a missing
        // items array throws JSONException to the caller.
        if (statusCode == HttpURLConnection.HTTP_OK){
            val projects: JSONArray = response.getJSONArray("items")
            mCallbacks.getProjectListSuccessWithDataArray(parseProjectData(projects), isTaskPending)
        }
        return statusCode
    }

    /**
     * Errors are passed on unchanged with the given status code.
     */
    fun onErrorResponse(error: VolleyError, statusCode: Int, isTaskPending: Boolean){
        mCallbacks.getProjectListFailureWithError(error, statusCode, isTaskPending)
    }

    companion object {
        private fun parseProjectData(projects: JSONArray): List<ProjectData> {
            val numberProjects: Int = projects.length()
            val projectList = mutableListOf<ProjectData>()
            // Keeps response order; for example, three items where the second lacks name yield a
            // list of two.
            for (i in 0..<numberProjects) {
                try {
                    val projectItemObject: JSONObject = projects.getJSONObject(i)
                    val projectId = projectItemObject.getString("id")
                    val projectName = projectItemObject.getString("name")
                    projectList.add(ProjectData(projectId, projectName))
                } catch (e: Throwable) {
                    // Items that cannot be parsed are skipped.
                }
            }
            return projectList
        }
    }
}
