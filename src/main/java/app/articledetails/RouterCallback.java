/*
 * TextViewActions listener that opens the app router on the host presenter's router fragment when
 * the actions open; closing needs no work.
 */
package app.articledetails;

import com.evsanor.pressreader.android.reading.nativeflow.ArticlePresenter;

import app.di3.AppContext;
import textview.TextViewActions;

public final class RouterCallback implements TextViewActions.Listener {

    public final ArticlePresenter host;

    public RouterCallback(ArticlePresenter host) {
        this.host = host;
    }

    @Override
    public final void onClose() {

    }

    @Override
    public final void onOpen() {
        AppContext.getInstance().getRouter().openRouter(host.getFragment().getRouterFragment());
    }
}
