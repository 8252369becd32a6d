/*
 * Keeps saved accounts in a single SQLite table where uid is unique, behind one shared helper that
 * getInstance rebuilds when the application context changes. Every read goes through query, which
 * maps each row to an Account, newest login_time first. saveOrUpdate writes one row per uid and
 * puts that row's id back on the Account.
 */
package com.landaRen.sdk.platform.common.utils

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.landaRen.sdk.platform.entity.Account
import com.torvinor.openapi.ComboApplication

/** The accounts saved on this device (SQLite), newest login first. */
class DBManager private constructor(val context: Context) : SQLiteOpenHelper(context, "mdk_account.db", null, 1) {
    companion object {
        /** The type TapTap accounts are saved under. */
        const val TYPE_TAPTAP = 4
        private var instance: DBManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): DBManager {
            val context = ComboApplication.getContext()
            // The helper is reused only while its context is the very same object as the current
            // application context; otherwise the old helper is closed and a new one is built and
            // kept.
            return instance?.takeIf { it.context === context } ?: DBManager(context).also { instance?.close(); instance = it }
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE account (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT UNIQUE, token TEXT, name TEXT," +
                " nick_name TEXT, login_account TEXT, type INTEGER, mobile TEXT, safe_mobile TEXT, email TEXT," +
                " email_verify TEXT, identity_card TEXT, device_grant_ticket TEXT, login_time INTEGER)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun getFirst(): Account? = query(null).firstOrNull()

    /**
     * The type is bound as the text "4"; the INTEGER column's affinity makes SQLite compare it as
     * a number.
     */
    fun getFirstNotTapTap(): Account? = query("type<>?", TYPE_TAPTAP).firstOrNull()

    fun getFirstByType(type: Int): Account? = query("type=?", type).firstOrNull()

    /** Every saved account but TapTap ones, for the account list. */
    fun getAllNotTapTap(): List<Account> = query("type<>?", TYPE_TAPTAP)

    /** Stores the account by uid (a new row, or the one that uid has) and returns it with its row id. */
    @Synchronized
    fun saveOrUpdate(account: Account): Account {
        val values = ContentValues().apply {
            put("uid", account.uid)
            put("token", account.token)
            put("name", account.name)
            put("nick_name", account.nickName)
            put("login_account", account.loginAccount)
            put("type", account.type)
            put("mobile", account.mobile)
            put("safe_mobile", account.safeMobile)
            put("email", account.email)
            put("email_verify", account.emailVerify)
            put("identity_card", account.identityCard)
            put("device_grant_ticket", account.deviceGrantTicket)
            put("login_time", account.loginTime)
        }
        val db = writableDatabase
        // Update first. If 0 rows change, the uid is new, so a row is inserted and its rowid
        // becomes the account id (insert gives -1 if it fails).
        if (db.update("account", values, "uid=?", arrayOf(account.uid)) == 0) {
            account.id = db.insert("account", null, values)
        } else {
            // update does not return the row id, so it is read back by uid; because uid is UNIQUE,
            // at most one row matches.
            db.query("account", arrayOf("_id"), "uid=?", arrayOf(account.uid), null, null, null).use {
                if (it.moveToFirst()) account.id = it.getLong(0)
            }
        }
        return account
    }

    fun deleteGuest() {
        // Removes every row whose type is 3.
        writableDatabase.delete("account", "type=?", arrayOf("3"))
    }

    fun deleteById(id: Long) {
        writableDatabase.delete("account", "_id=?", arrayOf(id.toString()))
    }

    /**
     * Each arg is bound as its toString. Rows are ordered by login_time DESC, and ties go to the
     * larger _id, so the getFirst methods return the most recent match or null on an empty result.
     */
    private fun query(selection: String?, vararg args: Any): List<Account> =
        readableDatabase.query("account", null, selection, args.map { it.toString() }.toTypedArray(), null, null, "login_time DESC, _id DESC")
            .use { c -> generateSequence { if (c.moveToNext()) c.toAccount() else null }.toList() }

    /**
     * getColumnIndexOrThrow makes a missing column throw instead of reading index -1.
     */
    private fun Cursor.toAccount() = Account().also {
        it.id = getLong(getColumnIndexOrThrow("_id"))
        it.uid = text("uid")
        it.token = text("token")
        it.name = text("name")
        it.nickName = text("nick_name")
        it.loginAccount = text("login_account")
        it.type = getInt(getColumnIndexOrThrow("type"))
        it.mobile = text("mobile")
        it.safeMobile = text("safe_mobile")
        it.email = text("email")
        it.emailVerify = text("email_verify")
        it.identityCard = text("identity_card")
        it.deviceGrantTicket = text("device_grant_ticket")
        it.loginTime = getLong(getColumnIndexOrThrow("login_time"))
    }

    /**
     * Gives null for a NULL cell.
     */
    private fun Cursor.text(column: String): String? = getString(getColumnIndexOrThrow(column))
}
