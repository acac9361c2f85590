package app.sqlite

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import app.di3.AppContext
import logging.Logger

/**
 * Base of the classes that keep the app's tables (their index statements and queries). The
 * queries answer null instead of throwing when there is no database or SQLite fails.
 */
open class Database {

    companion object {

        /** Rows of table matching selection, ordered by orderBy; null without a database or on error. */
        @JvmStatic
        fun query(
            database: SQLiteDatabase?,
            table: String,
            columns: Array<String>?,
            selection: String?,
            selectionArgs: Array<String>?,
            orderBy: String?
        ): Cursor? {
            if (database == null) {
                return null
            }
            return try {
                database.query(table, columns, selection, selectionArgs, null, null, orderBy)
            } catch (e: SQLiteException) {
                Logger.error(e)
                null
            }
        }

        /** Runs sql with its ? arguments on the app's database. */
        @JvmStatic
        fun rawQuery(sql: String, selectionArgs: Array<String>?): Cursor? {
            val database = AppContext.getInstance().databaseProvider.getDatabase() ?: return null
            return try {
                database.rawQuery(sql, selectionArgs)
            } catch (e: SQLiteException) {
                Logger.error(e)
                null
            }
        }

        @JvmStatic
        fun query(sql: String, selectionArgs: Array<String>?): Cursor? = rawQuery(sql, selectionArgs)
    }
}
