/*
 * Turns label count responses into an integer and forwards errors to the callbacks. onResponse
 * yields null unless the status is 200, and 0 when the count string is not an integer.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import com.android.volley.VolleyError

import org.json.JSONObject

class LabelCountFetchHandler constructor(callbacks: HttpRequest.CableIdCallbacks) {
    private val mCallbacks: HttpRequest.CableIdCallbacks = callbacks

    fun onResponse(response: JSONObject, statusCode: Int): Int? {
        var result: Int? = null
        if (statusCode == 200) {
            result = response.getString("count").toIntOrNull() ?: 0
        }
        return result
    }

    fun onErrorResponse(error: VolleyError, statusCode: Int, isTaskPending: Boolean) {
        mCallbacks.getCableIDFailureWithError(error, statusCode, isTaskPending)
    }
}
