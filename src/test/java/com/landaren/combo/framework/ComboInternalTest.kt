/*
 * Covers ComboInternal's dispatch. Interceptors are called in the order they were registered, each
 * seeing the parsed invoke path and passing control on with proceed(). invokeReturn on a module
 * that is not registered returns an error JSON.
 */
package com.landaren.combo.framework

import com.landaren.combo.base.IInvokeInterceptor
import com.landaren.combo.base.Invocation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComboInternalTest {
    @Test
    fun registeredInterceptorsRunInOrderAheadOfTheDispatch() {
        val seen = mutableListOf<String>()
        ComboInternal.registerInvokeInterceptor(object : IInvokeInterceptor {
            override fun intercept(invocation: Invocation) {
                seen.add("a:" + invocation.invokePath.methodName)
                invocation.proceed()
            }
        })
        ComboInternal.registerInvokeInterceptor { invocation: Invocation ->
            seen.add("b:" + invocation.invokePath.moduleName)
            invocation.proceed()
        }
        ComboInternal.invoke("user_agreement_show", "{}", 1)
        // The first interceptor records the method name and runs ahead of the second, which
        // records the module name.
        assertEquals(listOf("a:show", "b:user_agreement"), seen.takeLast(2))
    }

    @Test
    fun invokeReturnAnswersAMissingModuleWithNoSuchMethod() {
        // The missing module is answered with ret "-10" as a string, and the message names the
        // call and the module.
        assertEquals(
            "{\"ret\":\"-10\",\"msg\":\"no such method: notice_show found in combo.cannot found module notice\"}",
            ComboInternal.invokeReturn("notice_show", "{}")
        )
    }
}
