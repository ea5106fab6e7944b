/*
 * Sends the app's Volley requests for login, project lists and cable labels, one at a time.
 * makeRequest appends each request to a local FIFO and hands it to Volley only when the FIFO was
 * empty. Every success and error listener must first remove the finished head with removeFirst and
 * then call queueNext, which submits the new head and reports whether one existed; that flag
 * reaches callers as isTaskPending. Cable IDs take three chained requests (test setups, label
 * count, labels), each started from the previous stage's success listener, and any stage can end
 * the chain through getCableIDFailureWithError.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.content.Context
import android.util.Base64
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import java.nio.charset.StandardCharsets
import java.util.LinkedList
import org.json.JSONObject

class HttpRequest(
        private val mContext: Context) {

    /**
     * Created lazily on the first request and reused for every later one.
     */
    private var mVolleyRequestQueue: RequestQueue? = null

    /**
     * Head is the request now in flight; it stays here until its own listener removes it.
     */
    private val mLocalRequestQueue = LinkedList<JsonObjectAuthorizedRequest>()

    // queues requests locally so that only one request is handed to Volley at a time
    private fun makeRequest(
            url: String,
            authString: String,
            jsonRequestString: String?,
            successListener: Response.Listener<JSONObject>,
            errorListener: Response.ErrorListener) {

        // authString is the Base64 credential from encode; a null jsonRequestString means the
        // request carries no body.
        val request = JsonObjectAuthorizedRequest(url, authString, jsonRequestString, successListener, errorListener)
        // request timeout = 30 seconds/one retry/backoff multiplier = 1
        val retryPolicy = DefaultRetryPolicy(30000, 1, 1f)
        request.setRetryPolicy(retryPolicy)
        if (mVolleyRequestQueue == null) {
            mVolleyRequestQueue = Volley.newRequestQueue(mContext)
        }
        // Size 1 means nothing was in flight, so this request goes out at once. Otherwise it waits
        // until a listener's queueNext reaches it: three calls made back to back send the first
        // now and the other two later, in order.
        mLocalRequestQueue.add(request)
        if (mLocalRequestQueue.size == 1) {
            mVolleyRequestQueue?.add(request)
        }
    }

    /**
     * Uses peekFirst, so the submitted request stays at the head; calling this before removeFirst
     * would resubmit the request that just finished.
     */
    private fun queueNext(): Boolean {
        val isMore = !mLocalRequestQueue.isEmpty()
        if (isMore) {
            mVolleyRequestQueue?.add(mLocalRequestQueue.peekFirst())
        }

        return isMore
    }

    /**
     * Sends the account credentials inside a JSON body, authorized with the app key pair, and
     * always returns true; the outcome arrives only through authCallbacks.
     */
    fun getAuthentication(authCallbacks: AuthenticationCallbacks, account: String, password: String): Boolean {
        val url = URL_BASE + "users/login"
        val authString = encode(API_KEY, API_PWD)
        val requestString1 = encode(account, password)
        // With account "a" and password "b" the body is {"type":"basic","value":"<Base64 of
        // a:b>"}.
        val requestString2 = String.format("{\"type\":\"basic\",\"value\":\"%s\"}", requestString1)

        val handler = AuthenticationHandler(authCallbacks)

        makeRequest(url, authString, requestString2,
                Response.Listener { resultJson ->
                    val lDetails = mLocalRequestQueue.removeFirst()
                    // Status code as recorded on the completed request object; the handler may
                    // replace it.
                    var errCode = lDetails.statusCode
                    // The next request is released before the handler runs, so an exception in the
                    // handler does not stall the queue.
                    queueNext()
                    var ewt: Exception? = null
                    try {
                        // A null JSON body skips the handler and keeps the recorded status.
                        if (resultJson != null) {
                            errCode = handler.onResponse(resultJson, errCode)
                        }
                    } catch (e: Throwable) {
                        // Any Throwable is rewrapped, keeping only its message.
                        ewt = Exception(e.message)
                    }

                    if (ewt != null || errCode != 200) {
                        authCallbacks.authenticationFailureWithError(ewt, errCode)
                    }
                },
                Response.ErrorListener { error ->
                    var errCode = 0
                    // When Volley has no HTTP response, such as on a timeout, the status passed on
                    // stays 0.
                    if (error.networkResponse != null) {
                        errCode = error.networkResponse.statusCode
                    }
                    mLocalRequestQueue.removeFirst()
                    queueNext()
                    handler.onErrorResponse(error, errCode)
                })

        return true
    }

    /**
     * projQuery is appended to the v1 base as given and authorized as
     * "brother-<userId>:<userToken>"; the request has no body.
     */
    fun getProjectList(projCallbacks: ProjectListCallbacks, projQuery: String, userId: String, userToken: String): Boolean {
        val url = URL_BASE + projQuery
        val authString = encode("brother-$userId", userToken)
        val handler = ProjectListHandler(projCallbacks)

        makeRequest(url, authString, null,
                Response.Listener { resultJson ->
                    val lDetails = mLocalRequestQueue.removeFirst()
                    var errCode = lDetails.statusCode
                    // True if another queued request was just submitted; passed on so the caller
                    // knows more results are coming.
                    val pendingJobs = queueNext()
                    var ewt: Exception? = null
                    try {
                        errCode = handler.onResponse(resultJson, errCode, pendingJobs)
                    } catch (e: Exception) {
                        ewt = e
                    }

                    if (ewt != null || errCode != 200) {
                        projCallbacks.getProjectListFailureWithError(ewt, errCode, pendingJobs)
                    }
                },
                Response.ErrorListener { error ->
                    var errCode = 0
                    if (error.networkResponse != null) {
                        errCode = error.networkResponse.statusCode
                    }
                    mLocalRequestQueue.removeFirst()
                    val pendingJobs = queueNext()
                    handler.onErrorResponse(error, errCode, pendingJobs)
                })

        return true
    }

    /**
     * Starts the three-step cable ID chain; a null userToken throws here, before anything is
     * queued.
     */
    fun getCableIDs(cableCallbacks: CableIdCallbacks, userId: String, userToken: String?, projectId: String): Boolean {
        val url = URL_BASE + "testsetups?project_id=" + projectId + "&projx=true"
        val authString = encode("brother-$userId", userToken!!)
        val handler = ProjectManagerHandler(cableCallbacks)

        makeRequest(url, authString, null,
                Response.Listener { resultJson ->
                    val errCode = mLocalRequestQueue.removeFirst().statusCode
                    val pendingJobs = queueNext()
                    var ewt: Exception? = null
                    var idList: List<String?>? = null
                    try {
                        idList = handler.onResponse(resultJson, errCode)
                    } catch (e: Exception) {
                        ewt = e
                    }

                    // Stops the chain: no count or label request is made after a failed first
                    // step.
                    if (ewt != null || errCode != 200) {
                        cableCallbacks.getCableIDFailureWithError(ewt, errCode, pendingJobs)
                        return@Listener
                    }

                    // Null IDs are dropped; an empty list still continues the chain and produces a
                    // body whose sub_project_ids is an empty string.
                    val cleanList = ArrayList<String>()
                    if (idList != null) {
                        for (entry in idList) {
                            if (entry != null) {
                                cleanList.add(entry)
                            }
                        }
                    }
                    // Queued behind any requests already waiting; this first response is carried
                    // through to the labels handler as projectJsonData.
                    getLabelsCount(cableCallbacks, userId, userToken, projectId, cleanList, resultJson)
                },
                Response.ErrorListener { error ->
                    var errCode = 0
                    if (error.networkResponse != null) {
                        errCode = error.networkResponse.statusCode
                    }
                    mLocalRequestQueue.removeFirst()
                    val pendingJobs = queueNext()
                    handler.onErrorResponse(error, errCode, pendingJobs)
                })

        return true
    }

    // fetches the number of labels first, then requests that many labels
    private fun getLabelsCount(managerCallback: CableIdCallbacks, userId: String, userToken: String?, projectId: String, projectIdList: List<String>, projectJsonData: JSONObject): Boolean {
        // Uses the v2 base and an "lp-" user prefix, unlike the v1 calls.
        val url = URL_BASE_V2 + "projects/" + projectId + "/labels/count"
        val authString = encode("lp-$userId", userToken!!)
        val handler = LabelCountFetchHandler(managerCallback)

        // Limit 0 is sent for the count query; the count returned sets the limit of the labels
        // request.
        makeRequest(url, authString, createRequestBody(projectIdList, 0),
                Response.Listener { resultJson ->
                    val errCode = mLocalRequestQueue.removeFirst().statusCode
                    val pendingJobs = queueNext()
                    var ewt: Exception? = null
                    var labelCount = 0
                    try {
                        // A null count becomes 0, and the labels request is then still sent with
                        // limit 0.
                        labelCount = handler.onResponse(resultJson, errCode) ?: 0
                    } catch (e: Exception) {
                        ewt = e
                    }

                    if (ewt != null || errCode != 200) {
                        managerCallback.getCableIDFailureWithError(ewt, errCode, pendingJobs)
                        return@Listener
                    }
                    getLabels(managerCallback, userId, userToken, projectId, projectIdList, labelCount, projectJsonData)
                },
                Response.ErrorListener { error ->
                    var errCode = 0
                    if (error.networkResponse != null) {
                        errCode = error.networkResponse.statusCode
                    }
                    mLocalRequestQueue.removeFirst()
                    val pendingJobs = queueNext()
                    handler.onErrorResponse(error, errCode, pendingJobs)
                })
        return true
    }

    /**
     * Final step of the chain; CableIdHandler receives the first step's JSON along with the labels
     * response and returns the status that decides failure.
     */
    private fun getLabels(managerCallback: CableIdCallbacks, userId: String, userToken: String?, projectId: String, projectIdList: List<String>, count: Int, projectJsonData: JSONObject): Boolean {
        val url = URL_BASE_V2 + "projects/" + projectId + "/labels"
        val authString = encode("lp-$userId", userToken!!)
        val handler = CableIdHandler(managerCallback, projectId)

        makeRequest(url, authString, createRequestBody(projectIdList, count),
                Response.Listener { resultJson ->
                    val lDetails = mLocalRequestQueue.removeFirst()
                    var statusCode = lDetails.statusCode
                    val pendingJobs = queueNext()
                    var ewt: Exception? = null
                    try {
                        statusCode = handler.onResponse(resultJson, lDetails.statusCode, pendingJobs, projectJsonData)
                    } catch (e: Exception) {
                        ewt = e
                    }

                    if (ewt != null || statusCode != 200) {
                        managerCallback.getCableIDFailureWithError(ewt, statusCode, pendingJobs)
                    }
                },
                Response.ErrorListener { error ->
                    var errCode = 0
                    if (error.networkResponse != null) {
                        errCode = error.networkResponse.statusCode
                    }
                    mLocalRequestQueue.removeFirst()
                    val pendingJobs = queueNext()
                    handler.onErrorResponse(error, errCode, pendingJobs)
                })
        return true
    }

    /**
     * For ["a","b"] and limit 5 the result is {"limit":5,"order_by":"status
     * desc","offset":0,"sub_project_ids":["a","b"]}; an empty list gives "sub_project_ids":""
     * instead of an array.
     */
    private fun createRequestBody(projectIds: List<String>, limit: Int): String {
        var projectIdsTxt = "\"\""
        if (projectIds.isNotEmpty()) {
            val projectIdList = projectIds.joinToString(",") { "\"$it\"" }
            projectIdsTxt = "[$projectIdList]"
        }
        return "{" +
                "\"limit\":" + limit +
                ",\"order_by\":\"status desc\"" +
                ",\"offset\":0" +
                ",\"sub_project_ids\":" + projectIdsTxt +
                "}"
    }

    /**
     * Implemented by the caller; the failure method is called directly from this class, and
     * success is left to the handlers.
     */
    interface AuthenticationCallbacks {
        fun authenticationSuccessWithOrganizationList(dataArray: List<OrganizationData>)

        fun authenticationSuccessWithUserID(data: OrganizationData)

        fun authenticationFailureWithError(error: Exception?, statusCode: Int)
    }

    /**
     * isTaskPending is true when another queued request was submitted as this one finished.
     */
    interface ProjectListCallbacks {
        fun getProjectListSuccessWithDataArray(projectList: List<ProjectData>, isTaskPending: Boolean)

        fun getProjectListFailureWithError(error: Exception?, statusCode: Int, isTaskPending: Boolean)
    }

    interface CableIdCallbacks {
        fun getCableIDSuccessWithDataArray(cableIdList: List<DatabaseData>, isTaskPending: Boolean)

        fun getCableIDFailureWithError(error: Exception?, statusCode: Int, isTaskPending: Boolean)
    }

    companion object {
        private val SERVER_URL = "api.labelservice.example"

        /**
         * Getters, so the host is looked up again on each access instead of once.
         */
        private val URL_BASE get() = ServerKeys.serviceHost("linkware", "https://" + SERVER_URL) + "/v1/"
        private val URL_BASE_V2 get() = ServerKeys.serviceHost("linkware", "https://" + SERVER_URL) + "/v2/"

        private val API_KEY = "YOUR_API_KEY"
        private val API_PWD = "YOUR_API_PASSWORD"

        /**
         * Builds the "name:password" pair as Base64; NO_WRAP keeps the result on one line, with no
         * line breaks.
         */
        private fun encode(name: String, password: String): String {
            val userNamePass = "$name:$password"
            return Base64.encodeToString(userNamePass.toByteArray(StandardCharsets.UTF_8), Base64.NO_WRAP)
        }
    }
}
