/*
 * Handles a SAX start element that carries a status and a guid. For status "1" with a guid that
 * maps to an issue id, it sets reported to 1 on that issue's my_library_stats row and reloads the
 * matching library item's openTime from the stats adapter. The guid-to-issue map comes from the
 * caller and is only read here. Elements without a status, a guid or a mapping change nothing.
 */
package app.library;

import library.MyLibraryCatalog;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.sax.StartElementListener;

import app.di3.AppContext;

import app.mylibrary.MyLibraryStatsDbAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.xml.sax.Attributes;

public final class LibraryStatsStartListener implements StartElementListener {
    public final Map issueIdsByGuid;
    public final MyLibraryCatalog library;

    public LibraryStatsStartListener(MyLibraryCatalog myLibraryCatalog, HashMap hashMap) {
        this.library = myLibraryCatalog;
        this.issueIdsByGuid = hashMap;
    }

    @Override // android.sax.StartElementListener
    public final void start(Attributes attributes) {
        String status = attributes.getValue("status");
        String guidValue = attributes.getValue("guid");
        // A malformed guid makes UUID.fromString throw IllegalArgumentException, and that is not
        // caught here.
        UUID guid = guidValue != null ? UUID.fromString(guidValue) : null;
        if (status != null && guid != null && status.equals("1")) {
            String issueId = (String) this.issueIdsByGuid.get(guid);
            if (issueId != null) {
                ContentValues contentValues = new ContentValues();
                // Only the reported column is written; the row is chosen by issue_id below.
                contentValues.put("reported", 1);
                SQLiteDatabase database = AppContext.getInstance().databaseHelper.getDatabase();
                // With no database the update is skipped, but the in-memory item is still
                // refreshed below.
                if (database != null) {
                    try {
                        database.update("my_library_stats", contentValues, "issue_id=?", new String[]{issueId});
                    } catch (SQLiteException e) {
                        // SQLite failures are logged with the issue id, and the openTime refresh
                        // still runs afterwards.
                        timber.log.Timber.Forest logger = timber.log.Timber.Forest;
                        logger.tag("MyLibraryStatsDbAdapter");
                        logger.e(e, "Updating statistics for issue " + issueId + " in DB failed");
                    } catch (Exception e) {
                        timber.log.Timber.e(e);
                    }
                }
                // When no library item matches the issue id, only the database row changes.
                MyLibraryItem item = this.library.findByIssueId(issueId);
                if (item != null) {
                    item.openTime = MyLibraryStatsDbAdapter.getOpenTime(issueId);
                }
            }
        }
    }
}
