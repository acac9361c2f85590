/*
 * Clears the presenter's dialog when it closes, so the next show builds a new PopupDialog instead
 * of reusing the dismissed one.
 */
package mirovik;

import android.content.DialogInterface;

public final class PopupDismissListener implements DialogInterface.OnDismissListener {
    public final MiroVikPopupPresenter presenter;

    public PopupDismissListener(MiroVikPopupPresenter miroVikPopupPresenter) {
        this.presenter = miroVikPopupPresenter;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.presenter.dialog = null;
    }
}
