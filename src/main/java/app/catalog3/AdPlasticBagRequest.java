/*
 * Joins the issue ids of the given library items into one query, sends it through the core
 * ApiRequest, and waits for the JSON answer. Each object of the returned array becomes a new
 * MyLibraryItem that holds only an issue id and an Advertisement built from six bag strings. The
 * class keeps no state and cannot be instantiated, and the caller's thread blocks until the answer
 * arrives.
 */
package app.catalog3;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.ads.Advertisement;
import app.library.MyLibraryItem;

/**
 * Asks the content server for the plastic-bag advertisements of the library's issues
 * ("ads/plasticbags?issues=id,id"). The answer lists, per issue id, the bags to write beside it.
 */
public final class AdPlasticBagRequest {

    private AdPlasticBagRequest() {
    }

    /** One item per issue that has ads, carrying its issue id and its advertisement. */
    public static ArrayList<MyLibraryItem> fetchPlasticBagAds(Service service, List<MyLibraryItem> items) {
        ArrayList<MyLibraryItem> result = new ArrayList<>();
        StringBuilder ids = new StringBuilder();
        // Items without an issue id are skipped. A comma goes only between ids, so ids 12 and 34
        // give "12,34".
        for (MyLibraryItem item : items) {
            if (item.issueId != null) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(item.issueId);
            }
        }
        // With no ids, no request is sent and an empty list is returned.
        if (ids.length() == 0) {
            return result;
        }
        ApiRequest request = new ApiRequest(service, "ads/plasticbags");
        request.addQueryParameter("issues", ids.toString());
        // blockingGet blocks the calling thread until the answer arrives. An answer that is null
        // or not an array gives an empty list.
        JsonElement answer = request.get().blockingGet();
        if (answer == null || !answer.isJsonArray()) {
            return result;
        }
        for (JsonElement element : answer.getAsJsonArray()) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject obj = element.getAsJsonObject();
            MyLibraryItem right = new MyLibraryItem();
            right.issueId = string(obj, "issueId");
            right.advertisement = new Advertisement(string(obj, "bag"), string(obj, "adviceBag"),
                    string(obj, "unreadBag"), string(obj, "newstandBag"), string(obj, "newstandAdviceBag"),
                    string(obj, "newstandUnreadBag"));
            result.add(right);
        }
        return result;
    }

    private static String string(JsonObject obj, String name) {
        JsonElement value = obj.get(name);
        // A field that is missing, or is an object or array, reads as null.
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }
}
