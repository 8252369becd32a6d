/*
 * The stored report events, oldest first, in one SQLite table of id and (encrypted) content.
 * PersistenceWorker inserts, ReportWorker reads a batch and deletes it once uploaded.
 */
package com.landaren.sdk.payplatform.report.data

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

internal object ReportEventDao {
    private const val TABLE = "report_event"
    /**
     * Stays null until init runs, and until then inserts and deletes do nothing and queries return
     * an empty list.
     */
    private var helper: SQLiteOpenHelper? = null

    @Synchronized
    fun init(context: Context) {
        // Calling init again closes the previous helper before replacing it; @Synchronized on
        // every method keeps this from overlapping a query.
        helper?.close()
        helper = object : SQLiteOpenHelper(context.applicationContext, "lasion_report.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT NOT NULL)"
                )
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            }
        }
    }

    @Synchronized
    fun insertEvent(content: String) {
        helper?.writableDatabase?.insert(TABLE, null, ContentValues().apply { put("content", content) })
    }

    @Synchronized
    fun queryCountEvents(count: Int): List<String> {
        val db = helper?.readableDatabase ?: return emptyList()
        // AUTOINCREMENT ids only grow, so ordering by id returns the oldest rows first; with 30
        // rows stored, count 50 returns all 30.
        return db.rawQuery("SELECT content FROM $TABLE ORDER BY id LIMIT ?", arrayOf(count.toString())).use {
            generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList()
        }
    }

    @Synchronized
    fun deleteOldestEvents(count: Int) {
        // New inserts always get higher ids, so deleting the oldest count rows removes the same
        // batch a query with that count just read.
        helper?.writableDatabase?.execSQL(
            "DELETE FROM $TABLE WHERE id IN (SELECT id FROM $TABLE ORDER BY id LIMIT ?)", arrayOf<Any>(count)
        )
    }
}
