package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.util.concurrent.Callable;

import app.di3.AppContext;
import app.storage.FileIO;

/**
 * Reads the home feed's items as HomeFeedSource.cacheFeed last stored them ("homefeed_cache"); a
 * missing or unreadable cache gives no items.
 */
public final class ServiceSelectionListener implements Callable {

    @Override
    public final Object call() {
        try {
            FileInputStream inputStream = AppContext.instance().context.openFileInput("homefeed_cache");
            JsonElement cached = new JsonParser().parse(FileIO.readAll(inputStream).toString());
            if (cached != null && cached.isJsonArray()) {
                return cached.getAsJsonArray();
            }
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
        return new JsonArray();
    }
}
