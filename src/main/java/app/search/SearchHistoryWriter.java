/*
 * Saves a submitted query to the full-text search history table, stamped with the current time in
 * milliseconds.
 */
package app.search;

import app.di3.AppContext;
import logging.Logger;

public final class SearchHistoryWriter
{
    public static void saveQuery(final QueryPayload payload)
    {
        SearchDatabase database = AppContext.getInstance().getSearchDatabase();
        String query = payload.getQuery();
        long currentTimeMillis = System.currentTimeMillis();
        // REPLACE INTO deletes any row that conflicts on a unique constraint before inserting.
        // Only such a constraint on the table turns a repeated query into an update of its time.
        String sql = "REPLACE INTO full_text_search_history(history_text, history_time) VALUES('" + SearchDatabase.escape(query) + "', "
                + currentTimeMillis + ");";
        try
        {
            database.db.execSQL(sql);
        }
        catch (Throwable e)
        {
            // Any failure is logged and not rethrown, so the caller continues even when the
            // history write fails.
            Logger.log(e);
        }
    }
}
