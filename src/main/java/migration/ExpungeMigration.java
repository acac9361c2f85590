/*
 * Database helper that holds the index statement for the expunges table and a static method that
 * deletes expunge rows for a library item. deleteExpunge does nothing when no database is open,
 * and it logs any SQLiteException instead of propagating it.
 */
package migration;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.di3.AppContext;
import app.library.MyLibraryItem;

import app.sqlite.Database;

import logging.Logger;

public final class ExpungeMigration extends Database {

    public static final String[] indexStatements = new String[] {
        "CREATE INDEX " + "expunges_idx_by_my_library_item_id" + " ON " + "expunges" + "(" + "my_library_item_id" + ");"
    };

    public static void deleteExpunge(MyLibraryItem item) {
        SQLiteDatabase db = AppContext.getInstance().myLibraryDataSource.getDatabase();
        if (db == null)
            return;

        try {
            String param = String.valueOf(item.lastModified);
            db.delete("expunges", "my_library_item_id = " + param, null);
        } catch (SQLiteException e) {
            Logger.log(e);
        }
    }
}
