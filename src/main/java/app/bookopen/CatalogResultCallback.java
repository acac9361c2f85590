/*
 * Receives a catalog lookup result and, when it holds a publication, opens that newspaper issue in
 * the reader. It fills in the issue date from the publication when the caller had none, then
 * builds launch parameters through the app context. It also chains an order-completion callback
 * that gets the same publication, request, activity, newspaper info, finish runnable and key.
 */
package app.bookopen;

import app.account.Optional;
import app.di3.AppContext;
import app.gallery.ReaderActivity;
import campaign.FinishRunnable;
import com.evsanor.pressreader.android.core.catalog.Publication2;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

public final class CatalogResultCallback implements io.reactivex.functions.Consumer {
    public final NewspaperInfo newspaper;
    public final ReaderActivity host;
    public final ArticleLaunchParams.OpenRequest callback;
    public final Runnable onDone;
    public final String key;

    public CatalogResultCallback(final NewspaperInfo newspaper, final ReaderActivity host, final ArticleLaunchParams.OpenRequest callback,
                          final FinishRunnable onDone, final String key) {
        this.newspaper = newspaper;
        this.host = host;
        this.callback = callback;
        this.onDone = onDone;
        this.key = key;
    }

    @Override
    public final void accept(Object result) {
        // The result is an Optional wrapper; an empty one yields null, and then the callback does
        // nothing at all.
        final Publication2 pub = (Publication2) ((Optional) result).value;
        if (pub != null) {
            // A date the caller already set is kept; the catalog date only fills a gap, and the
            // same NewspaperInfo object is changed in place.
            if (newspaper.issueDate == null) {
                newspaper.issueDate = pub.issueDate;
            }
            final ArticleLaunchParams params = AppContext.getInstance().createLaunchParams(host);
            params.setNewspaperCode(pub.cid);
            params.applyRequest(callback);
            params.setIssueDate(newspaper.issueDate);
            params.setService(AppContext.getInstance().getServiceRegistry().findByName(newspaper.serviceName));
            // The cast back to FinishRunnable holds because the constructor only accepts a
            // FinishRunnable for this field.
            params.setLastCallback(new OrderCompletedCallback(pub, callback, host, newspaper, (FinishRunnable) onDone, key));
            params.openIssue();
        }
    }
}
