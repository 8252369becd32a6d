package com.landaren.combo.net.okhttp

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** What a request config sets: a body (sent as JSON by POST; none means GET) and headers. */
class OkHttpRequestBuilder {
    var body: Any? = null
    private val headers = LinkedHashMap<String, String>()

    fun post(params: Map<String, Any?>): OkHttpRequestBuilder {
        body = params
        return this
    }

    fun headers(vararg header: Pair<String, String>): OkHttpRequestBuilder {
        headers.putAll(header)
        return this
    }

    fun build(url: String): Request {
        val builder = Request.Builder().url(url)
        headers.forEach { (k, v) -> builder.header(k, v) }
        body?.let {
            val text = it as? String ?: Gson().toJson(it)
            builder.post(text.toRequestBody("application/json; charset=utf-8".toMediaType()))
        }
        return builder.build()
    }
}
