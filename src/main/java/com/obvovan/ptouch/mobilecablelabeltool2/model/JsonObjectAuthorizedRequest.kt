/*
 * Volley request that sends an Authorization header and parses the response body as a JSON object.
 * The main constructor sends GET when no body is given and POST otherwise, and
 * parseNetworkResponse stores the HTTP status in statusCode for later reading. The second
 * constructor only carries a given status code, with no URL or listeners. Errors whose message
 * contains the host name checked in parseNetworkError become a localized check-network message.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonRequest
import com.obvovan.ptouch.mobilecablelabeltool2.R

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

import org.json.JSONException
import org.json.JSONObject

// Authorizationヘッダ付きのリクエスト
class JsonObjectAuthorizedRequest : JsonRequest<JSONObject> {

    private val mAuthString: String?

    var statusCode = 0
        private set

    constructor(url: String,
                authString: String,
                jsonRequestString: String?,
                successListener: Response.Listener<JSONObject>,
                errorListener: Response.ErrorListener) : super(
        if (jsonRequestString == null) Method.GET
        else Method.POST
        , url, jsonRequestString
        , successListener
        , errorListener
    ) {
        mAuthString = authString
        statusCode = 0
    }
    override fun getHeaders(): MutableMap<String, String> {
        // The header is left out when mAuthString is null, as in the constructor that only carries
        // a status code.
        return HashMap<String, String>(1).apply {
            mAuthString?.let {
                put("Authorization", it)
            }
        }
    }

    constructor(statusCode: Int) : super(
        Method.GET,
        null,
        null,
        null, null
    ) {
        mAuthString = null
        this.statusCode = statusCode
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
        // Set before parsing, so statusCode holds the response status even when parsing fails.
        statusCode = response.statusCode
        return runCatching {
            val json = String(response.data,
                Charset.forName(HttpHeaderParser.parseCharset(response.headers, "utf-8"))
            )
            Response.success(JSONObject(json), HttpHeaderParser.parseCacheHeaders(response))
        }.onFailure {
            // Any decoding or JSON failure returns here as a ParseError wrapping an
            // UnsupportedEncodingException with the failure's message.
            return Response.error(ParseError(UnsupportedEncodingException(it.message)))
        }.getOrElse {
            Response.error(ParseError(JSONException(it.message)))
        }
    }

    override fun parseNetworkError(volleyError: VolleyError): VolleyError {
        return when (volleyError.localizedMessage?.contains("cableid-api.example")) {
            true -> VolleyError(BrApplication.instance.resources.getString(R.string.e2003_check_network))
            else -> volleyError
        }
    }
}
