package com.landaren.combo.base

/** One call on its way down the invoke interceptor chain, at position [index]. */
class Invocation(
    val invokePath: InvokePath,
    private val interceptors: List<IInvokeInterceptor>,
    private val index: Int
) {
    /** Hands the call to the next interceptor; the last one (the dispatch) has no next. */
    fun proceed() {
        if (index + 1 < interceptors.size) {
            interceptors[index + 1].intercept(Invocation(invokePath, interceptors, index + 1))
        }
    }
}
