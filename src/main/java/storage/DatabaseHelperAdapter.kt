package storage

import android.database.sqlite.SQLiteDatabase
import app.account.DatabaseProvider

/**
 * Hands the app's library database (DatabaseProvider) to the repositories that keep their rows
 * in it.
 */
class DatabaseHelperAdapter(private val provider: DatabaseProvider) {

    fun getDatabase(): SQLiteDatabase = provider.getDatabase()
}
