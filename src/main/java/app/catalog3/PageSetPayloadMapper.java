package app.catalog3;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

/**
 * Takes a page-set id from upstream and returns the Single that PUTs the stored payload to that
 * set's collections. Because it returns a Single rather than a plain value, it suits flatMap.
 */
public final class PageSetPayloadMapper implements io.reactivex.functions.Function {
    public final Service service;
    public final JsonObject payload;

    public PageSetPayloadMapper(Service service, JsonObject payload) {
        this.service = service;
        this.payload = payload;
    }

    @Override
    public final Object apply(Object obj) {
        return PageSetApi.postPageSetCollections((String) obj, service, payload);
    }
}
