package accountui;

import androidx.fragment.app.FragmentKt;

import com.evsanor.pressreader.android.accounts.settings.fragment.ChangePasswordFragment;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.pressreader.android.core.RouterFragment;

import u3.e_2;

import uv.i_2;

/**
 * Bridges view events to the fragment. Both paths call beforeDismiss before dismiss.
 */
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
        // Without a router fragment the save still closes the dialog, but no "account_update_key"
        // result is posted.
        if (routerFragment != null) {
            FragmentKt.setFragmentResult(routerFragment, "account_update_key", e_2.a(new i_2("account_update_value", Boolean.TRUE)));
        }
        this.fragment.dismiss();
    }
}
