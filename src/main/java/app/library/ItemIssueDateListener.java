/*
 * Stores the body as the held item's issueId and fetches that issue's recorded open time through
 * MyLibraryStatsDbAdapter; an empty holder is skipped.
 */
package app.library;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;
import app.mylibrary.MyLibraryStatsDbAdapter;

public final class ItemIssueDateListener implements EndTextElementListener {

    public final AffiliationHolder target;

    public ItemIssueDateListener(AffiliationHolder target) {
        this.target = target;
    }

    public void end(String body) {
        MyLibraryItem self = (MyLibraryItem)target.value;
        if (self != null) {
            self.issueId = body;
            // A null result here lets PageProgressSaveTask record the first open later.
            self.openTime = MyLibraryStatsDbAdapter.getOpenTime(body);
        }
    }
};
