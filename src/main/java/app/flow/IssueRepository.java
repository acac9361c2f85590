/*
 * Builds and sends the get-issues request lazily inside a Single. The XML body holds the
 * publication's CID, an optional issue date and a store flag when billing is on. Listeners on the
 * response tree gather issue and external-service entries into one shared header map, product ids
 * into a force-download list and bundles into a bundle list. After the blocking execute returns,
 * those three collections are wrapped in a GetIssuesResponse.
 */
package app.flow;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

import app.catalog3.ApiRequest;
import app.di3.AppContext;
import app.net.BundleElementListener;
import app.net.ExternalServiceElementListener;
import app.net.IssueElementListener;
import app.catalog3.IapProductListener;
import app.providers.DataProviders;
import io.reactivex.Single;

/**
 * Asks the content server which issues of a publication the account can get on a date, and what
 * bundles and products offer them: the "get-issues" command that the order screen also sends.
 */
public final class IssueRepository {
    public final ServiceManager serviceManager;

    /** What the order screen's own get-issues requests are built from. */
    public final DataProviders dataProviders = new DataProviders();

    public IssueRepository(ServiceManager serviceManager) {
        this.serviceManager = serviceManager;
    }

    /** A null service asks the current one. The answer carries forceRefresh as given. */
    public Single<GetIssuesResponse> loadIssues(final String cid, final Date date, final boolean forceRefresh, final Service service) {
        // Nothing is built or sent until subscription, and the blocking execute runs on whatever
        // thread subscribes, so callers choose the scheduler.
        return Single.fromCallable(() -> {
            Service target = service != null ? service : serviceManager.getCurrentService();
            StringBuilder body = new StringBuilder();
            body.append("<CID>").append(cid).append("</CID>");
            if (date != null) {
                // A new formatter is made on each call because SimpleDateFormat is not
                // thread-safe. Locale.US keeps the digits ASCII in the yyyy-MM-dd form.
                body.append("<issueDate>").append(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)).append("</issueDate>");
            }
            if (AppContext.getInstance().getConfiguration().billing.enabled) {
                body.append("<google-store>1</google-store>");
            }
            HashMap<String, String> headers = new HashMap<>();
            LinkedList<Object> forceDownload = new LinkedList<>();
            LinkedList<Object> bundles = new LinkedList<>();
            ApiRequest request = new ApiRequest("get-issues", false);
            request.body = body.toString();
            // The issue listener and the external-service listener write into the same headers
            // map, which becomes the response's header data.
            request.root.getChild("issue").setStartElementListener(new IssueElementListener(headers));
            request.root.getChild("products").getChild("product-id")
                    .setStartElementListener(new IapProductListener(date != null ? date : new java.util.Date(), forceDownload));
            request.root.getChild("internal-bundle-products").getChild("bundle")
                    .setStartElementListener(new BundleElementListener(bundles));
            request.root.getChild("external-service").setStartElementListener(new ExternalServiceElementListener(headers));
            request.execute(target, null, 15000, 30000);
            // An empty force-download list is passed as null, so callers test for null rather than
            // emptiness. The bundle list is passed even when empty.
            GetIssuesResponse response = new GetIssuesResponse(headers, forceDownload.isEmpty() ? null : forceDownload,
                    bundles, target, false, false);
            response.forceRefresh = forceRefresh;
            return response;
        });
    }
}
