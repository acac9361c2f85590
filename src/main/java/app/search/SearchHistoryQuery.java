/*
 * Callable that reads up to 5 past search texts from the history table, newest first, with
 * duplicates collapsed. An empty query lists the whole history; otherwise the history is filtered
 * by a prefix match on the query. Errors are logged and an empty or partial list is returned, so
 * callers never see an exception.
 */
package app.search;

import android.text.TextUtils;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public final class SearchHistoryQuery implements Callable<List<HistoryEntry>> {
    public final SearchDatabase database;
    public final String query;
    public final int limit;

    public SearchHistoryQuery(SearchDatabase database, String query) {
        this.database = database;
        this.query = query;
        limit = 5;
    }

    @Override
    public final List<HistoryEntry> call() {
        String str = this.query;
        int i = this.limit;
        SearchDatabase database = this.database;
        ArrayList arrayList = new ArrayList();
        try {
            StringBuilder sb = new StringBuilder();
            if (TextUtils.isEmpty(str)) {
                sb.append("SELECT history_text, history_time FROM full_text_search_history");
                sb.append(" group by history_text");
                sb.append(" order by max(history_time) DESC");
            } else {
                sb.append("SELECT history_text, history_time FROM full_text_search_history");
                // The trailing asterisk turns the last word into a prefix, so "new yo" matches a
                // stored "new york".
                sb.append(" where history_text MATCH '");
                sb.append(SearchDatabase.escape(str));
                sb.append("*'");
                // Grouping by text collapses repeated searches, and each group is ranked by its
                // latest time.
                sb.append(" group by history_text");
                sb.append(" order by max(history_time) DESC");
            }
            // The limit of 5 is applied while reading the cursor, not in the SQL.
            ArrayList query = database.query(i, sb.toString());
            int size = query.size();
            for (int i2 = 0; i2 < size; i2++) {
                HashMap hashMap = (HashMap) query.get(i2);
                arrayList.add(new HistoryEntry((String) hashMap.get("history_text")));
            }
        } catch (Throwable th) {
            Logger.error(th);
        }
        return arrayList;
    }
}
