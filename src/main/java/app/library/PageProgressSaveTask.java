/*
 * Saves a library item's current page and, the first time a page past 1 is reached, records when
 * the issue was opened. It updates current_page_number in my_library_items for the row whose ROWID
 * equals the item's lastModified. If the page is above 1 and the item has no openTime, it inserts
 * a my_library_stats row with the current time and reported 0, unless a time is already stored.
 * Database errors are only logged.
 */
package app.library;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.account.ThreadPoolManager;
import app.di3.AppContext;
import app.mylibrary.MyLibraryStatsDbAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PageProgressSaveTask extends ThreadPoolManager.CancellableTask {

    public final MyLibraryItem item;
    public final int pageNumber;

    public PageProgressSaveTask(MyLibraryItem item, int pageNumber) {
        this.item = item;
        this.pageNumber = pageNumber;
    }

    @Override
    public void run() {

        long mod = item.lastModified;

        ContentValues values = new ContentValues();
        values.put("current_page_number", Integer.valueOf(pageNumber));
        SQLiteDatabase database = AppContext.getInstance().dbHelper.getDatabase();
        // A null database skips the update, but the stats step below still runs.
        if (database != null) {
            try {
                database.update("my_library_items", values, "ROWID = " + mod, null);
            } catch (SQLiteException e) {
                timber.log.Timber.Forest logger = timber.log.Timber.Forest;
                logger.tag("MyLibraryItemDbAdapter");
                logger.e("Updating my library item with id = " + mod + " in DB failed - " + e.getMessage());
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }
        }

        // Page 1 alone never counts as an open. This task doesn't set item.openTime, so each later
        // save past page 1 repeats the lookup below.
        if ((pageNumber > 1) && item.openTime == null) {

            String issueId = item.getIssueId();
            Date date = new Date();

            // Checking the stored time avoids inserting a second row for an issue that already has
            // an open time.
            if (MyLibraryStatsDbAdapter.getOpenTime(issueId) == null) {
                ContentValues stats = new ContentValues();
                stats.put("issue_id", issueId);
                // The time is written as year-month-day hour:minute in 24-hour form, with US
                // formatting.
                stats.put("open_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date));
                stats.put("reported", Integer.valueOf(0));
                SQLiteDatabase statsDatabase = AppContext.getInstance().dbHelper.getDatabase();
                if (statsDatabase != null) {
                    try {
                        statsDatabase.insert("my_library_stats", null, stats);
                    } catch (SQLiteException e) {
                        timber.log.Timber.Forest logger = timber.log.Timber.Forest;
                        logger.tag("MyLibraryStatsDbAdapter");
                        logger.e(e, "Inserting statistics for issue " + issueId + " into DB failed");
                    } catch (Exception e) {
                        timber.log.Timber.e(e);
                    }
                }
            }


        }
    }
}
