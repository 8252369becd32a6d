package com.landaren.combo.common

import com.landaRen.support.http.APIException
import com.landaren.combo.net.ICallback
import com.torvinor.stubs.server.StandInServer
import com.torvinor.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComboNetClientTest {
    /**
     * Target type for the parsed list; its field names match the keys the route returns.
     */
    class Item(val name: String, val count: Int)

    /**
     * The same posted request as the success test, sent to a typed callback whose results can be
     * polled.
     */
    private fun <T> request(callback: ComboResponseCallback<T>) =
        ComboNetClient.default_().requestWithUrlId("trackingUrl").withRequestConfig { it.post(mapOf("ask" to "items")) }.enqueue(callback)

    /**
     * Keeps the result, code and failure of one request so the test can poll them after delivery
     * off the calling thread.
     */
    private class Recorder<T> : ComboResponseCallback<T>() {
        var data: T? = null
        var failure: Throwable? = null
        var code = 0
        override fun onSuccess(result: T?) {
            data = result
        }

        override fun onFailure(code: Int, t: Throwable) {
            this.code = code
            failure = t
        }
    }

    @Test
    fun parsesTheEnvelopeDataIntoTheCallbacksType() {
        StandInServer.start()
        // The route echoes the posted "ask" value back as name, so reading "items" shows the body
        // was sent and read.
        StandInServer.route(StandInServer.pathOf("trackingUrl")) { listOf(mapOf("name" to it.body["ask"], "count" to 2)) }
        val got = mutableListOf<List<Item>?>()
        ComboNetClient.default_().requestWithUrlId("trackingUrl").withRequestConfig { it.post(mapOf("ask" to "items")) }
            .enqueue(object : ICallback<List<Item>> {
                override fun onSuccess(result: List<Item>?) {
                    got.add(result)
                }

                override fun onError(code: Int, error: String?) {}
            })
        waitUntil { got.isNotEmpty() }
        assertEquals("items", got[0]!![0].name)
        assertEquals(2, got[0]!![0].count)
        // the body arrived gzipped and was read back
        assertEquals("gzip", StandInServer.calls(StandInServer.pathOf("trackingUrl")).last().headers["Content-Encoding"])
    }

    @Test
    fun aNonZeroRetcodeAndADeadServerAreFailures() {
        StandInServer.start()
        // Refuse makes the route answer with retcode -210 and a message instead of data.
        StandInServer.route(StandInServer.pathOf("trackingUrl")) { throw StandInServer.Refuse(-210, "token invalid") }
        val refused = Recorder<Map<String, Any>>()
        request(refused)
        waitUntil { refused.failure != null }
        assertEquals(-210, refused.code)
        // The refusal's message is read from the APIException's describe field.
        assertEquals("token invalid", (refused.failure as APIException).describe)

        // With the server stopped, the next request fails at the connection and is reported with
        // code -1.
        StandInServer.stop()
        val dead = Recorder<Map<String, Any>>()
        request(dead)
        waitUntil { dead.failure != null }
        assertEquals(-1, dead.code)
    }
}
