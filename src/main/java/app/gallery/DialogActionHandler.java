/*
 * Dispatches on kind. Kind 0 treats the target as the reader view and the received value as a Pair
 * whose first element is an Account, and it may show an expired-hotspot dialog. Any other kind
 * treats the target as an UpdatablePanel and refreshes it, ignoring the received value.
 */
package app.gallery;

import android.util.Pair;

import androidx.appcompat.app.AlertDialog;

import hotspot.Account;
import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import app.config.AppConfiguration;
import io.reactivex.functions.Consumer;
import app.settings.dialogs.MirovikController;
import panels.UpdatablePanel;

public final class DialogActionHandler implements MirovikController.Callback2, Consumer<Object> {
    public final int kind;
    public final Object target;

    public DialogActionHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                NewspaperView newspaperView = (NewspaperView) obj2;
                final Account account = (Account) ((Pair) obj).first;
                AppConfiguration config = newspaperView.featureFlags;
                // All three must hold: hotspot support enabled, the expiry warning turned on, and
                // an inactive account. Otherwise nothing is shown.
                if (config.network.hotspotEnabled && config.account.showExpiredWarning && !account.isActive()) {
                    // setCancelable(false) leaves the OK button as the only way to close this
                    // dialog.
                    new AlertDialog.Builder(newspaperView).setTitle(newspaperView.getString(R.string.account_status)).setMessage(newspaperView.getString(R.string.hotspot_expired_message)).setCancelable(false).setPositiveButton(newspaperView.getString(R.string.btn_ok), new DialogClickListener(newspaperView, 0)).show();
                    return;
                }
                return;
            default:
                ((UpdatablePanel) obj2).update();
                return;
        }
    }
}
