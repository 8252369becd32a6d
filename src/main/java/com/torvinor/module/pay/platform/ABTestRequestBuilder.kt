/*
 * Configures the A/B-test request by posting the given params on the supplied builder and
 * returning it. Unlike CreateOrderRequestBuilder, it sets no headers, and m__m may take over the
 * call.
 */
package com.torvinor.module.pay.platform

import com.landaren.combo.net.okhttp.OkHttpRequestBuilder
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class ABTestRequestBuilder(
    private val params: HashMap<String, Any?>,
) : Function1<OkHttpRequestBuilder, OkHttpRequestBuilder> {
    companion object {
        @JvmField
        var m__m: RuntimeDirector? = null
    }

    override fun invoke(builder: OkHttpRequestBuilder): OkHttpRequestBuilder {
        val director = m__m
        if (director != null && director.isRedirect(0)) return director.invocationDispatch(0, this, builder) as OkHttpRequestBuilder
        return builder.post(params)
    }
}
