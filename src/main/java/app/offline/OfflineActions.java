/*
 * Rebuilds one queued offline action from a cursor row: the numeric type code chooses which
 * request class to create, and the row's payload JSON and rowid, when present, are then copied
 * onto it.
 */
package app.offline;

import android.database.Cursor;

import com.google.gson.JsonParser;

import app.offline.request.ArticleRequest;
import app.offline.request.BaseAction;
import app.offline.request.CollectionRequest;
import app.offline.request.CreateCollectionRequest;
import app.offline.request.IssueRequest;
import app.offline.request.PageRequest;
import app.offline.request.PlaceholderRequest;
import app.offline.request.SubscriptionRequest;
import app.offline.request.TitleRequest;

/**
 * The actions queued in offline_actions, read back from their rows.
 */
public final class OfflineActions {

    private OfflineActions() {
    }

    /**
     * The action of type code (BaseAction.getCode) that the cursor's current row holds: its
     * payload column, and its rowid when the query selected it.
     */
    public static BaseAction fromCursor(int code, Cursor cursor) {
        BaseAction action;
        // Each code maps to exactly one request class, and a code with no case here cannot be read
        // back.
        switch (code) {
            case 1:
                action = new SubscriptionRequest();
                break;
            case 2:
                action = new ArticleRequest();
                break;
            case 3:
                action = new PageRequest();
                break;
            case 4:
                action = new PlaceholderRequest(0);
                break;
            case 5:
                action = new CollectionRequest();
                break;
            case 6:
                action = new IssueRequest();
                break;
            case 7:
                action = new TitleRequest();
                break;
            case 8:
                action = new CreateCollectionRequest();
                break;
            default:
                throw new IllegalArgumentException("Unknown offline action " + code);
        }
        int payloadIndex = cursor.getColumnIndex("payload");
        // A missing payload column or a null value leaves the payload the new action was
        // constructed with; a present value must parse as a JSON object, otherwise Gson throws.
        String payload = payloadIndex >= 0 ? cursor.getString(payloadIndex) : null;
        if (payload != null) {
            action.payload = JsonParser.parseString(payload).getAsJsonObject();
        }
        int rowIndex = cursor.getColumnIndex("rowid");
        // Cursors from OfflineCache.query carry a rowid column; without one the id is not set
        // here.
        if (rowIndex >= 0) {
            action.id = cursor.getLong(rowIndex);
        }
        return action;
    }
}
