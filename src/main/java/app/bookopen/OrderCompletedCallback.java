/*
 * Order result callback for the newspaper-open flow. It logs the catalog cid and the options. On
 * success, and only when both openInLibrary and showLoading are set, it opens the library item
 * with the stored info, completion runnable and extra string. The request_user_info handling runs
 * whatever the result: the preference is cleared and, for a DialogRouterHost activity, the
 * navigation controller moves to the resolved router fragment.
 */
package app.bookopen;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.catalog.Publication2;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.account.OrderHelper;
import app.gallery.ReaderActivity;
import navigation.DialogRouterHost;
import navigation.NavigationController;
import app.di3.AppContext;

public final class OrderCompletedCallback implements OrderHelper.ResultCallback {
    public final Publication2 catalogItem;
    public final ArticleLaunchParams.OpenRequest options;
    public final ReaderActivity activity;
    public final NewspaperInfo info;
    public final Runnable onComplete;
    /**
     * Passed on as the mode argument of openMyLibraryItem.
     */
    public final String extra;

    public OrderCompletedCallback(Publication2 catalogItem, ArticleLaunchParams.OpenRequest options, ReaderActivity activity, NewspaperInfo info, campaign.FinishRunnable onComplete, String extra) {
        this.catalogItem = catalogItem;
        this.options = options;
        this.activity = activity;
        this.info = info;
        this.onComplete = onComplete;
        this.extra = extra;
    }

    @Override
    public final void onResult(boolean result) {
        timber.log.Timber.Forest.tag("OpenNewspaperHelper");
        timber.log.Timber.Forest.d("Order completed for " + this.catalogItem.cid);
        timber.log.Timber.Forest.tag("OpenNewspaperHelper");
        timber.log.Timber.Forest.d("Options: %s", this.options.toString());
        if (result) {
            if (this.options.openInLibrary) {
                if (this.options.showLoading) {
                    timber.log.Timber.Forest.tag("OpenNewspaperHelper");
                    timber.log.Timber.Forest.d("Opening My Library Item");
                    // openMyLibraryItem returns without opening when info is null, the item is
                    // missing or not incomplete, or the item is unconfirmed on a mobile-only
                    // connection. Otherwise it runs the access check, which leads to
                    // StartReaderAction.
                    OpenNewspaperHelper.openMyLibraryItem(this.activity, this.info, this.onComplete, this.extra);
                }
            }
        }
        if (AppContext.getInstance().getSettings().preferences.getBoolean("request_user_info", false)) {
            AppContext.getInstance().getSettings().setRequestUserInfo(false);
            ReaderActivity activity = this.activity;
            if (activity instanceof DialogRouterHost) {
                RouterFragment fragment = NavigationController.ActivityResolver.resolve(activity);
                AppContext.getInstance().getNavigationController().navigate(fragment);
            }
        }
    }
}
