package app.sqlite

import android.database.sqlite.SQLiteStatement
import o5.f_2
import app.sqlite.h_2

class SqliteStatementWrapper(
    delegate: SQLiteStatement
) : h_2(delegate), f_2 {
    val statement = delegate
    /**
     * Returns the inserted row id, or -1 when the insert fails.
     */
    override fun D0(): Long = statement.executeInsert()

    override fun u(): Int = statement.executeUpdateDelete()
}
