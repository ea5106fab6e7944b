/*
 * Turns the JSON body of an authentication response into an outcome that is passed to the supplied
 * callbacks. On status 200 it reads the "personas" array and keeps each entry that has an
 * organization name, an id and a remember_token. It then reports a single user ID or a list of
 * organizations to choose from, or returns a negative code when no entry was usable. Error
 * responses are forwarded unchanged.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import com.android.volley.VolleyError
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AuthenticationHandler
constructor(private val callbacks: HttpRequest.AuthenticationCallbacks) {
    // A non-200 status is returned as is with no callback, and with status 200 a missing
    // "personas" array throws JSONException to the caller.
    @Throws(Exception::class)
    fun onResponse(response: JSONObject, statusCode: Int): Int {
        var errCode = statusCode

        if (errCode == 200) {
            // get organization IDs
            val personas = response.getJSONArray("personas")
            val dataList = parseOrgData(personas)
            // Example: two personas that both lack "organization" leave dataList empty while
            // personas.length() is 2, so -1002 is returned and no callback runs.
            errCode = when (dataList.size) {
                0 -> {
                    // no usable organization: the error code depends on how many personas were returned
                    when (personas.length()) {
                        0 -> -1000
                        1 -> -1001
                        else -> -1002
                    }
                }
                1 -> {
                    callbacks.authenticationSuccessWithUserID(dataList[0])
                    statusCode
                }
                else -> {
                    // notify app controller that there are multiple organizations
                    callbacks.authenticationSuccessWithOrganizationList(dataList)
                    statusCode
                }
            }
        }

        return errCode
    }

    fun onErrorResponse(error: VolleyError, networkResponseStatusCode: Int) {
        callbacks.authenticationFailureWithError(error, networkResponseStatusCode)
    }

    // Entries that throw JSONException are skipped, so the list can be shorter than the array, and
    // array order is kept.
    private fun parseOrgData(personae: JSONArray): List<OrganizationData> {
        val count = personae.length()
        val dataList = ArrayList<OrganizationData>()
        for (i in 0 until count) {
            try {
                val jObj = personae.getJSONObject(i)
                val org = jObj.getJSONObject("organization")
                val orgName = org.getString("name")
                val orgID = jObj.getString("id")
                val userID = jObj.getString("remember_token")
                dataList.add(
                    OrganizationData(
                        orgName,
                        orgID,
                        userID
                    )
                )
            } catch (e: JSONException) {
                // skip personas with missing or malformed fields
            }
        }
        return dataList
    }

}
