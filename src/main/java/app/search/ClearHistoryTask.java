/*
 * Deletes every row of the search history table when run as an Rx action; any failure is logged
 * and caught, so run itself never throws.
 */
package app.search;

import logging.Logger;

public final class ClearHistoryTask implements io.reactivex.functions.Action {
    public final SearchDatabase database;

    public ClearHistoryTask(SearchDatabase database) {
        this.database = database;
    }

    @Override
    public final void run() {
        SearchDatabase database = this.database;
        try {
            database.db.delete("full_text_search_history", null, null);
        } catch (Throwable th) {
            Logger.error(th);
        }
    }
}
