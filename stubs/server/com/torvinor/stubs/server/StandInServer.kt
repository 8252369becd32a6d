/*
 * Stand-in for the SDK's servers (the combo backend, sign-in, billing and the cashier's), which
 * can't be reached here: a local HTTP server on loopback that the game host example and the tests
 * start. start() points the settings at it (system property combo.baseUrl). Each area installs its
 * routes (see the *Routes files beside this one): a route answers from the request it gets, in the
 * envelope {"retcode":0,"message":"OK","data":...}; a route that refuses throws Refuse. Request
 * bodies arrive gzipped (GzipRequestInterceptor) and are unpacked; signatures are not checked.
 */
package com.torvinor.stubs.server

import com.google.gson.Gson
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.GzipSource
import okio.buffer
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object StandInServer {
    /** One request as a route sees it; [body] is the JSON body as a map (empty for none). */
    class Call(val path: String, val method: String, val query: Map<String, String>, val body: Map<String, Any?>,
               val headers: Map<String, String>, val rawBody: String)

    /** Thrown by a route to answer with a non-zero retcode. */
    class Refuse(val code: Int, message: String) : Exception(message)

    private val gson = Gson()
    private val routes = ConcurrentHashMap<String, (Call) -> Any?>()
    val received = CopyOnWriteArrayList<Call>()
    private var server: MockWebServer? = null

    /** The path of a combo URL id, as the settings' URL table has it. */
    fun pathOf(urlId: String) = "/sdk/$urlId"

    fun route(path: String, handler: (Call) -> Any?) {
        routes[path] = handler
    }

    fun calls(path: String) = received.filter { it.path == path }

    /** Starts the server (once) with every area's routes and points the SDK at it; returns its base URL. */
    @Synchronized
    fun start(): String {
        val running = server ?: MockWebServer().also {
            NetRoutes.install()
            CashierRoutes.install()
            LoginRoutes.install()
            PayRoutes.install()
            it.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = answer(request)
            }
            it.start(InetAddress.getLoopbackAddress(), 0)
            server = it
        }
        val base = running.url("/").toString().trimEnd('/')
        System.setProperty("combo.baseUrl", base)
        return base
    }

    /** Stops the server: requests then fail as they would with the server down. */
    @Synchronized
    fun stop() {
        server?.shutdown()
        server = null
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val gzip = request.getHeader("Content-Encoding") == "gzip"
        val text = if (gzip) GzipSource(request.body).buffer().readUtf8() else request.body.readUtf8()
        val url = request.requestUrl!!
        @Suppress("UNCHECKED_CAST")
        val body = runCatching { gson.fromJson(text, Map::class.java) as Map<String, Any?> }.getOrNull() ?: emptyMap()
        val call = Call(url.encodedPath, request.method ?: "GET",
            url.queryParameterNames.associateWith { url.queryParameter(it) ?: "" }, body,
            request.headers.toMap(), text)
        received.add(call)
        val handler = routes[call.path] ?: return envelope(-404, "no route ${call.path}", null)
        return try {
            envelope(0, "OK", handler(call))
        } catch (e: Refuse) {
            envelope(e.code, e.message ?: "", null)
        }
    }

    private fun envelope(code: Int, message: String, data: Any?): MockResponse {
        val json = mapOf("retcode" to code, "message" to message, "data" to data)
        return MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(json))
    }
}
