/*
 * Collects request settings in a chain of calls, then build turns them into an OkHttp Request for
 * the given URL.
 */
package com.landaren.combo.net.okhttp

import com.landaRen.support.utils.GsonUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** What a request config sets: a body to post as JSON (none means GET) and headers. */
class OkHttpRequestBuilder {
    private var body: Any? = null
    private val headers = LinkedHashMap<String, String>()

    fun post(params: Map<String, Any?>): OkHttpRequestBuilder {
        body = params
        return this
    }

    fun headers(vararg header: Pair<String, String>): OkHttpRequestBuilder {
        // A repeated header name keeps its last value, because headers is a map.
        headers.putAll(header)
        return this
    }

    fun build(url: String): Request {
        val builder = Request.Builder().url(url)
        headers.forEach { (k, v) -> builder.header(k, v) }
        body?.let {
            // Any body, even an empty map, makes the request a POST of its Gson JSON; with no post
            // call the request stays a GET.
            builder.post(GsonUtils.toString(it).toRequestBody("application/json; charset=utf-8".toMediaType()))
        }
        return builder.build()
    }
}
