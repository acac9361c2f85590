package app.catalog3;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Fetches thumbnail URLs with a get-thumbnail-urls request sent without credentials. The text of
 * each thumbnailUrl element goes into a new list, which call returns.
 */
public final class ThumbnailUrlsTask implements Callable<ArrayList<String>> {

    public final Service service;

    public ThumbnailUrlsTask(Service service) {
        this.service = service;
    }

    @Override
    public final ArrayList<String> call() {
        ArrayList<String> urls = new ArrayList<>();
        ApiRequest request = new ApiRequest("get-thumbnail-urls", false);
        request.sendCredentials = false;
        // The collector is attached before execute, and it adds into the same list that call
        // returns.
        request.root.getChild("thumbnailUrls").getChild("thumbnailUrl").setEndTextElementListener(new NonEmptyStringCollector(urls));
        request.execute(service, null);
        return urls;
    }
}
