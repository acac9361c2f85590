/*
 * Adapts a framework SQLiteStatement to SupportSQLiteStatement: FrameworkSQLiteProgram supplies
 * the bind methods, while each execute and simple-query method forwards directly to the same
 * statement.
 */
package app.sqlite

import android.database.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.sqlite.db.framework.FrameworkSQLiteProgram

class SqliteStatementWrapper(
    delegate: SQLiteStatement
) : FrameworkSQLiteProgram(delegate), SupportSQLiteStatement {
    /**
     * This is the very object passed to the superclass, so arguments bound through the inherited
     * methods apply to these calls.
     */
    val statement = delegate
    override fun executeInsert(): Long = statement.executeInsert()

    override fun executeUpdateDelete(): Int = statement.executeUpdateDelete()

    override fun execute() {
        statement.execute()
    }

    override fun simpleQueryForLong(): Long = statement.simpleQueryForLong()

    override fun simpleQueryForString(): String? = statement.simpleQueryForString()
}
