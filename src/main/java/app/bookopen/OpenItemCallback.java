/*
 * Order result callback. On success it opens the issue through the controller, using the catalog
 * item's cid and title with the stored date and service. For every result, a set request_user_info
 * preference is consumed: it is cleared and, when the controller's host is a DialogRouterHost, the
 * navigation controller moves to the router fragment resolved for that host.
 */
package app.bookopen;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Publication2;

import app.account.OrderHelper;
import app.di3.AppContext;
import navigation.DialogRouterHost;
import navigation.NavigationController;
import app.gallery.ReaderActivity;

import java.util.Date;

public final class OpenItemCallback implements OrderHelper.ResultCallback {
    public final NewspaperActionController controller;
    public final Publication2 catalogItem;
    public final Date date;
    public final Service service;

    public OpenItemCallback(NewspaperActionController controller, Publication2 catalogItem, Date date, Service service) {
        this.controller = controller;
        this.catalogItem = catalogItem;
        this.date = date;
        this.service = service;
    }

    @Override
    public final void onResult(boolean result) {
        NewspaperActionController controller = this.controller;
        if (result) {
            Publication2 catalogItem = this.catalogItem;
            controller.openIssue(catalogItem.cid, catalogItem.title, this.date, this.service);
        }
        if (AppContext.getInstance().getSettings().preferences.getBoolean("request_user_info", false)) {
            // The flag is cleared before the host check, so it stays false even when the host is
            // not a DialogRouterHost and no navigation happens.
            AppContext.getInstance().getSettings().setRequestUserInfo(false);
            ReaderActivity activity = controller.host;
            if (activity instanceof DialogRouterHost) {
                RouterFragment fragment = NavigationController.ActivityResolver.resolve(activity);
                AppContext.getInstance().getNavigationController().navigate(fragment);
            }
        }
    }
}
