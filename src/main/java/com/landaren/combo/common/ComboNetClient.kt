/*
 * Sends HTTP requests by URL id and parses the JSON envelope into the caller's type, either
 * blocking with execute or on a shared thread pool with enqueue, whose answer is posted to the
 * main thread. A Request collects its settings in an OkHttpRequestBuilder; a Call pairs it with
 * the target type, which enqueue reads from the callback's generic supertype. One lazily built
 * OkHttpClient holds the global interceptors and is dropped whenever one is added, so the next
 * call rebuilds it.
 */
package com.landaren.combo.common

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.landaRen.support.http.APIException
import com.landaren.combo.config.ConfigCenter
import com.landaren.combo.net.ICallback
import com.landaren.combo.net.okhttp.OkHttpRequestBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * Sends requests by URL id (see ConfigCenter's URL table). Every reply is one envelope,
 * `{"retcode":0,"message":"OK","data":...}`: data is parsed into the caller's type, a non-zero
 * retcode becomes an error with that code.
 */
class ComboNetClient private constructor() {
    companion object {
        /**
         * Copy-on-write, so building the client can iterate while another thread adds an
         * interceptor.
         */
        private val globalInterceptors = CopyOnWriteArrayList<Interceptor>()
        private val instance by lazy { ComboNetClient() }
        internal val gson = Gson()
        /**
         * A cached pool: concurrent enqueues each get a thread, reused once idle.
         */
        internal val executor = Executors.newCachedThreadPool()
        internal val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        @Volatile
        private var client: OkHttpClient? = null

        @JvmStatic
        fun addGlobalInterceptor(interceptor: Interceptor) {
            globalInterceptors.add(interceptor)
            // Drops the built client so the next client() call rebuilds it with the new
            // interceptor.
            client = null
        }

        @JvmStatic
        fun default_(): ComboNetClient = instance

        /** Built when first needed, so the interceptors added after ConfigCenter.init are in it. */
        internal fun client(): OkHttpClient = client ?: OkHttpClient.Builder()
            .apply { globalInterceptors.forEach { addInterceptor(it) } }.build().also { client = it }
    }

    fun requestWithUrlId(urlId: String) = Request(urlId)

    class Request(val urlId: String) {
        // Each Request owns its builder; the configs change it in order before execute builds the
        // OkHttp request from it.
        internal val builder = OkHttpRequestBuilder()

        /** Takes `{ it.post(map) }` as well as the `(OkHttpRequestBuilder) -> OkHttpRequestBuilder` config classes. */
        fun withRequestConfig(config: (OkHttpRequestBuilder) -> Any?): Request {
            config(builder)
            return this
        }

        fun <T> newCall(clazz: Class<T>): Call<T> = Call(this, clazz)

        // The data type comes from the callback's class, so a callback without a type argument
        // parses into plain maps and lists.
        fun <T> enqueue(callback: ICallback<T>) = Call<T>(this, typeOf(callback.javaClass)).enqueue(callback)
    }

    class Call<T>(private val request: Request, private val type: Type) {
        /** Sends the request and returns the parsed data; throws APIException for an error reply, IOException when the server can't be reached. */
        @Suppress("UNCHECKED_CAST")
        fun execute(): T? {
            // A URL id missing from ConfigCenter fails before any network call.
            val url = ConfigCenter.urlOf(request.urlId) ?: throw APIException(-1, "no url for id ${request.urlId}")
            // use closes the response, releasing its connection even when parsing throws.
            client().newCall(request.builder.build(url)).execute().use { response ->
                val text = response.body?.string().orEmpty()
                // HTTP errors keep the HTTP status as their code, e.g. a 500 reply gives
                // APIException(500, "http 500 ...").
                if (!response.isSuccessful) throw APIException(response.code, "http ${response.code} $text")
                val envelope = try {
                    JsonParser.parseString(text).asJsonObject
                } catch (e: Exception) {
                    throw APIException(-1, "bad reply: $text")
                }
                // A missing retcode counts as -1, so an envelope without one is an error.
                val code = envelope.get("retcode")?.asInt ?: -1
                // A message that is not a plain string leaves the exception's message null.
                if (code != 0) throw APIException(code, envelope.get("message")?.takeIf { it.isJsonPrimitive }?.asString)
                val data = envelope.get("data")
                // Missing or JSON null data returns null rather than failing, e.g. {"retcode":0}
                // gives null.
                return if (data == null || data.isJsonNull) null else gson.fromJson<Any>(data, type) as T?
            }
        }

        fun enqueue(callback: ICallback<T>) {
            executor.execute {
                val result = try {
                    // execute runs on the pool thread; any throwable, not only APIException, is
                    // captured.
                    Result.success(execute())
                } catch (e: Throwable) {
                    Result.failure(e)
                }
                // The callback runs on the main thread, whatever the outcome.
                mainHandler.post {
                    result.fold({ callback.onSuccess(it) }, {
                        // Failures other than APIException, such as IOException, report code -1
                        // with their message.
                        val code = (it as? APIException)?.code ?: -1
                        callback.onError(code, (it as? APIException)?.describe ?: it.message ?: it.toString())
                    })
                }
            }
        }
    }
}

/** The T of the ICallback<T> or ComboResponseCallback<T> that [clazz] extends. */
private fun typeOf(clazz: Class<*>): Type {
    var c: Class<*>? = clazz
    // Walks up the superclasses, checking each one's generic superclass and interfaces.
    while (c != null && c != Any::class.java) {
        (listOf(c.genericSuperclass) + c.genericInterfaces).forEach {
            if (it is ParameterizedType) {
                val raw = it.rawType
                if (raw == ICallback::class.java || raw == ComboResponseCallback::class.java) {
                    // E.g. a class extending ComboResponseCallback<Map<String, Any?>> gives
                    // Map<String, Any?>.
                    return it.actualTypeArguments[0]
                }
            }
        }
        c = c.superclass
    }
    // Without a type argument Gson parses into plain maps, lists and numbers.
    return Any::class.java
}
