/*
 * Runnable whose action is chosen by mode. Mode 0 re-runs the SearchAutoComplete filter on the
 * target. Any other mode treats the target as a PopupDialog.JsBridge and opens the accounts screen
 * from the dialog's context. The target must match the mode, or the cast throws
 * ClassCastException.
 */
package app.search;

import app.di3.AppContext;
import app.popup.PopupDialog;
import com.evsanor.pressreader.android.accounts.settings.fragment.list.AccountsFragment;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.search.SearchAutoComplete;
import navigation.NavigationController;

public final class DispatchRunnable implements Runnable
{
    public final Object target;
    public final int mode;

    public DispatchRunnable(int mode, Object target)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run()
    {
        switch (this.mode)
        {
            case 0:
                SearchAutoComplete.refreshFilter((SearchAutoComplete)target);
                break;
            // Every non-zero mode lands here, so modes 1 and 7 both open the accounts screen.
            default:
                dispatchEvent((PopupDialog.JsBridge)target);
        }
    }

    // Opens the accounts screen, passing the current service only when it is active.
    private static void dispatchEvent(PopupDialog.JsBridge popup)
    {
        RouterFragment fragment = NavigationController.ActivityResolver.findRouterFragment(popup.dialog.getContext());
        AppContext appContext = AppContext.getInstance();
        NavigationController nav = appContext.getNavigationController();
        Service service = nav.serviceManager.getCurrentService();
        // A missing or inactive service gives a null id. For example, a service with id 42 that is
        // not active still yields null.
        Long sid = service != null && service.isActive() ? service.id : null;
        AccountsFragment f = nav.fragmentFactory.createAccountsFragment(sid);

        // When no RouterFragment is found for the dialog's context, the fragment is created but
        // never shown.
        if (fragment != null)
            fragment.showFragment(f, nav.transitionFor(f));
    }
}
