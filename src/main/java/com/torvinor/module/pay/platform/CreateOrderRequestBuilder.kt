/*
 * Configures the create-order HTTP request. It posts the given params and sets JSON as both the
 * content type and the accepted response type. It works as a function over OkHttpRequestBuilder
 * and returns the builder for chaining, unless m__m redirects the call.
 */
package com.torvinor.module.pay.platform

import com.landaren.combo.net.okhttp.OkHttpRequestBuilder
import com.landaren.hotfix.runtime.patch.RuntimeDirector

class CreateOrderRequestBuilder(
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
            .headers(
                "Content-Type" to "application/json",
                "Accept" to "application/json",
            )
    }
}
