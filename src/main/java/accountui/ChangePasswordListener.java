/*
 * Routes the change-password view's close and save actions to its fragment. Both paths call
 * beforeDismiss before dismiss. Saving also posts a result through the router fragment, so
 * listeners there learn that the account changed.
 */
package accountui;

import androidx.fragment.app.FragmentKt;

import com.evsanor.pressreader.android.accounts.settings.fragment.ChangePasswordFragment;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.pressreader.android.core.RouterFragment;

import androidx.core.os.BundleKt;

import kotlin.Pair;

public final class ChangePasswordListener implements ChangePasswordView.Listener {
    public final ChangePasswordFragment fragment;

    public ChangePasswordListener(ChangePasswordFragment changePasswordFragment) {
        this.fragment = changePasswordFragment;
    }

    @Override
    public final void close() {
        this.fragment.beforeDismiss();
        this.fragment.dismiss();
    }

    @Override
    public final void onSave() {
        this.fragment.beforeDismiss();
        RouterFragment routerFragment = this.fragment.getRouterFragment();
        // With no router fragment the result is skipped, but the dialog still dismisses.
        if (routerFragment != null) {
            FragmentKt.setFragmentResult(routerFragment, "account_update_key", BundleKt.bundleOf(new Pair("account_update_value", Boolean.TRUE)));
        }
        this.fragment.dismiss();
    }
}
