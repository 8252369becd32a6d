/*
 * Checks how InvokePath.fromPath splits a call name into a module and a method, using the longest
 * known module key as the prefix. A name with no known prefix is split at its first underscore, as
 * "unknown_do_it" shows. With null passed, params come back as "".
 */
package com.landaren.combo.base

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InvokePathTest {
    private fun split(name: String) = InvokePath.fromPath(name, null).let { listOf(it.moduleName, it.methodName, it.params) }

    @Test
    fun splitsByTheLongestModuleKey() {
        assertEquals(listOf("user_agreement", "show", ""), split("user_agreement_show"))
        assertEquals(listOf("launch", "enable_all_auto_test", ""), split("launch_enable_all_auto_test"))
        assertEquals(listOf("font-server", "get_font", ""), split("font-server_get_font"))
        assertEquals(listOf("unknown", "do_it", ""), split("unknown_do_it"))
    }
}
