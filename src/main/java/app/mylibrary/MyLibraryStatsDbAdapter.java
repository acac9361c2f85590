/*
 * Reads and deletes per-issue rows in my_library_stats through the database held by
 * myLibraryDataSource, keyed by issue_id. indexStatements holds the SQL for an index on that
 * column, which both methods here filter by. deleteStatistics removes only rows already marked as
 * reported. getOpenTime parses the stored open_time text back into a Date.
 */
package app.mylibrary;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.di3.AppContext;

import app.sqlite.Database;

public final class MyLibraryStatsDbAdapter extends Database {

    public static final String[] indexStatements = new String[]{
            "CREATE INDEX my_library_stats_idx_by_issue_id ON my_library_stats(issue_id);"
    };

    public static void deleteStatistics(String issue) {
        SQLiteDatabase db = AppContext.getInstance().myLibraryDataSource.getDatabase();
        if (db == null) {
            return;
        }

        try {
            // Rows not yet reported are kept. The issue id is bound as a selection argument rather
            // than concatenated into the SQL.
            db.delete("my_library_stats", "issue_id=? AND reported=1", new String[]{issue});
        } catch (SQLiteException e) {
            timber.log.Timber.Forest logger = timber.log.Timber.Forest;
            logger.tag("MyLibraryStatsDbAdapter");
            logger.e(e, "Deleting statistics for issue " + issue + " from DB failed");
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
    }

    /**
     * Returns the open_time of the first matching row. It returns null when the cursor is null,
     * when there are no rows, or when the text cannot be parsed. The finally block closes the
     * cursor on every path.
     */
    public static Date getOpenTime(String issue) {
        Cursor result = null;
        try {
            String[] projection = new String[]{"open_time"};
            result = query(AppContext.getInstance().myLibraryDataSource.getDatabase(), "my_library_stats", projection, "issue_id=?", new String[]{issue}, null);
            if (result == null) {
                if (result != null) {
                    result.close();
                }

                return null;
            }

            if (result.getCount() != 0) {
                if (result.moveToNext()) {
                    String rawTime = result.getString(0);
                    // A new formatter on each call means no SimpleDateFormat instance is shared
                    // between threads. The value is read to minute precision, and parse(String)
                    // ignores any text left after the pattern.
                    Date openTime = (new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)).parse(rawTime);
                    return openTime;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            timber.log.Timber.e(e);
        } finally {
            if (result != null) {
                result.close();
            }

        }

        return null;
    }
}
