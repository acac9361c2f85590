package restrictions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.io.File;

import app.account.StorageUtils;
import app.actions.ActionsConfig;
import app.library.MyLibraryItem;
import app.storage.FileIO;
import io.reactivex.functions.Function;

/**
 * Turns the server's content restrictions of one issue into the actions its popup offers. The
 * issue's restrictions are kept in the "restrictions" cache as one file named by the issue id, the
 * file ArticlePopupPresenter reads before it asks the server again.
 */
public final class RestrictionsParser implements Function<JsonElement, ActionsConfig> {
    public final String issueId;
    public final MyLibraryItem issueRecord;
    public final Service service;

    public RestrictionsParser(String issueId, MyLibraryItem issueRecord, Service service) {
        this.issueId = issueId;
        this.issueRecord = issueRecord;
        this.service = service;
    }

    /**
     * The answer holds the restrictions of the one issue asked for, alone or as the first entry of
     * a list.
     */
    @Override
    public ActionsConfig apply(JsonElement response) {
        JsonObject restrictions;
        if (response.isJsonArray()) {
            JsonArray list = response.getAsJsonArray();
            restrictions = list.get(0).getAsJsonObject();
        } else {
            restrictions = response.getAsJsonObject();
        }
        ActionsConfig config = ActionsConfig.fromJson(restrictions, issueRecord, service);
        File file = new File(StorageUtils.getSubCacheDir("restrictions"), issueId);
        if (!FileIO.write(file, restrictions.toString())) {
            file.delete();
        }
        return config;
    }
}
