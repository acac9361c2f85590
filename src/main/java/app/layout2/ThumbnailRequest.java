/*
 * Supplies PreviewClient with the service URL and the request parameters for one page thumbnail of
 * an issue at a fixed height of 240.
 */
package app.layout2;

import com.evsanor.pressreader.android.core.Service;

import app.account.NetworkUtils;
import app.account.PreviewClient;
import app.catalog3.ImageUrlProvider;

public final class ThumbnailRequest implements PreviewClient.Provider {

    public final IssueInfo issueInfo;
    public final Service service;
    public final int pageNumber;
    public final int thumbnailHeight;

    public ThumbnailRequest(IssueInfo issueInfo, Service service, int pageNumber) {
        this.issueInfo = issueInfo;
        this.service = service;
        this.pageNumber = pageNumber;
        this.thumbnailHeight = 240;
    }

    @Override
    public String getServiceUrl() {
        // Null while the network state is unstable or no service is given; otherwise waits for the
        // thumbnails URL.
        return (NetworkUtils.isNetworkStateStable() && service != null) ? ImageUrlProvider.getThumbnails(service).blockingGet() : null;
    }

    @Override
    public PreviewClient.PreviewRequest createRequest() {
        // Sends the issue's year field, date and version with the page number and height; the
        // other slots stay null.
        return new PreviewClient.PreviewRequest(
                issueInfo.year,
                pageNumber,
                issueInfo.date,
                null,
                issueInfo.version,
                null,
                thumbnailHeight,
                null,
                null);
    }
}
