/*
 * LiveData observer that stores each Resource on the view, shows content on success and always
 * refreshes the view.
 */
package app.articledetails;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.account.Resource;
import app.account.ResultKt;

public final class SubscriptionObserver implements Observer {

    public final ArticleDetailsView view;

    public SubscriptionObserver(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void onChanged(Object o) {
        final Resource resource = (Resource) o;
        final ArticleDetailsView view = this.view;
        // Stored first, so showContent on success and updateView both see the new resource; a
        // failed resource still triggers the refresh.
        view.resource = resource;

        if (ResultKt.isSuccess(resource)) {
            view.showContent();
        }

        view.updateView();
    }
}
