/*
 * Appends a Collection to the locally cached collections JSON, and also serves as a dialog choice
 * handler that closes the popup. The cache is read whole from the private file
 * "collections_cache", extended in memory and written back whole. The updated tree is returned, so
 * later steps in the chain work with the same data that was saved.
 */
package app.articledetails;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.io.FileOutputStream;

import app.di3.AppContext;
import app.ui.Listener;
import app.storage.FileIO;

public final class CollectionCacheMapper implements Listener.ChoiceListener, io.reactivex.functions.Function {

    public final Object presenter;

    public CollectionCacheMapper(Object presenter) {
        this.presenter = presenter;
    }

    // Appends the collection to the cached collections file and returns the updated JSON
    @Override
    public Object apply(Object o) {
        try {
            Collection collection = (Collection) o;
            JsonParser parser = new JsonParser();
            // A missing file makes openFileInput throw FileNotFoundException, which reaches the
            // caller unchecked through sneakyThrow.
            String itemsString = FileIO.readText(AppContext.getInstance().context.openFileInput("collections_cache")).toString();
            JsonElement je = parser.parse(itemsString);
            // The cache must hold a JSON array; any other content throws IllegalStateException
            // here.
            JsonArray ja = je.getAsJsonArray();

            JsonObject json = new JsonObject();
            int f = collection.type;
            json.addProperty("type", f);
            String s = collection.name;
            json.addProperty("name", s);
            boolean z = collection.isPublic;
            json.addProperty("isPublic", z);
            String id = collection.id;
            // A server id wins, and offline_id is used only when id is null or empty. With id
            // empty and offlineId 7 the entry holds type, name, isPublic and "offline_id": 7; with
            // both missing it has neither key.
            if (TextUtils.isEmpty(id)) {
                Long offlineId = collection.offlineId;
                if (offlineId != null) {
                    json.addProperty("offline_id", offlineId);
                }
            } else {
                json.addProperty("id", id);
            }

            // ja shares the tree with je, so writing je below includes the new entry.
            ja.add(json);
            // MODE_PRIVATE overwrites the file, replacing the old content with the full updated
            // array.
            FileOutputStream fos = AppContext.getInstance().context.openFileOutput("collections_cache", Context.MODE_PRIVATE);
            try {
                // getBytes uses the platform default charset.
                fos.write(je.toString().getBytes());
            } finally {
                fos.close();
            }

            return je;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onChoice(int which) {
        SmartPopupWindow presenter = (SmartPopupWindow) this.presenter;
        presenter.dismiss();
        presenter.actions.hide();
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
