package app.articledetails;

import com.evsanor.pressreader.android.reading.nativeflow.ArticlePresenter;

import app.di3.AppContext;
import routing.RouteHandler;

public final class RouterCallback implements RouteHandler.Callback {

    public final ArticlePresenter host;

    public RouterCallback(ArticlePresenter host) {
        this.host = host;
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void onConfirm() {
        // Only confirmation acts: it makes the host fragment's router fragment the root.
        AppContext.getInstance().getRouter().setRootFragment(host.fragment.getRouterFragment());
    }
}
