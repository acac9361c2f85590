/*
 * Reads the first entry of a JSON array response. When its issue equals the expected id, it caches
 * the restrictions object to a file and builds an ActionsConfig from it. Otherwise it returns
 * null.
 */
package app.catalog3;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.account.StorageUtils;

import app.actions.ActionsConfig;

import app.storage.FileIO;

import app.library.MyLibraryItem;

import java.io.File;
import java.io.IOException;

public final class RestrictionsFetcher implements io.reactivex.functions.Function {

    public final String issueId;
    public final MyLibraryItem settings;
    public final Service service;

    public RestrictionsFetcher(String issueId, MyLibraryItem settings, Service service) {
        this.issueId = issueId;
        this.settings = settings;
        this.service = service;
    }

    @Override
    public final Object apply(Object obj) {
        JsonArray jsonarray = ((JsonElement) obj).getAsJsonArray();
        // Only the first element is read; an empty array throws IndexOutOfBoundsException.
        JsonObject jsonobject = jsonarray.get(0).getAsJsonObject();
        ActionsConfig config = null;
        String issue = jsonobject.get("issue").getAsString();
        if (issue.equals(issueId)) {
            JsonObject restrictions = jsonobject.get("restrictions").getAsJsonObject();
            try {
                // Store the restrictions only if no cached file exists yet
                File file = new File(StorageUtils.getSubCacheDir("restrictions"), issueId);
                // createNewFile is atomic, so an existing file is never rewritten, even if its
                // content differs.
                // A failed write leaves no empty file behind.
                if (file.createNewFile() && !FileIO.writeText(file, restrictions.toString())) {
                    file.delete();
                }
            } catch (IOException ioexception) {
            }
            // Built even when caching fails or the file already existed, so the config does not
            // depend on the cache.
            config = ActionsConfig.fromJson(restrictions, settings, service);
        }
        return config;
    }
}
