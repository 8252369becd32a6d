/*
 * Checks how DBManager picks stored accounts by type and login time, how saving an account with an
 * existing uid updates that account's row, and how deleting a row by id removes it from the lists.
 * The test writes all three accounts through saveOrUpdate before any query.
 */
package com.landaRen.sdk.platform.common.utils

import com.landaRen.sdk.platform.entity.Account
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DBManagerTest {
    /**
     * The token defaults to "t" followed by the uid, for example "t1" for uid 1.
     */
    private fun account(uid: String, type: Int, loginTime: Long, token: String = "t$uid") = Account().also {
        it.uid = uid
        it.type = type
        it.loginTime = loginTime
        it.token = token
    }

    @Test
    fun queriesPickTheNewestAccountOfTheKindAskedFor() {
        val db = DBManager.getInstance()
        val phone = db.saveOrUpdate(account("1", 1, 100))
        db.saveOrUpdate(account("2", DBManager.TYPE_TAPTAP, 300))
        db.saveOrUpdate(account("3", 2, 200))
        // getFirst takes the newest login of any type, uid 2 at 300. getFirstNotTapTap skips the
        // TapTap type and so gives uid 3 at 200.
        assertEquals("2", db.getFirst()!!.uid)
        assertEquals("3", db.getFirstNotTapTap()!!.uid)
        assertEquals("1", db.getFirstByType(1)!!.uid)
        assertNull(db.getFirstByType(3))

        // Saving uid 1 again keeps the same row id. Its new login time of 400 makes it the newest
        // account.
        val again = db.saveOrUpdate(account("1", 1, 400, "new"))
        assertEquals(phone.id, again.id)
        assertEquals("new", db.getFirstNotTapTap()!!.token)
        // The list runs newest first: uid 1 at 400, then uid 3 at 200.
        assertEquals(listOf("1", "3"), db.getAllNotTapTap().map { it.uid })

        db.deleteById(again.id)
        assertEquals(listOf("3"), db.getAllNotTapTap().map { it.uid })
    }
}
