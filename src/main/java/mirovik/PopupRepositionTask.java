/*
 * Re-runs showIfNeeded for the controller's current account. Then, if a dialog is showing, it
 * schedules a PopupRefreshTask for it 250 ms later on the shared UI handler.
 */
package mirovik;

import app.account.UiHandlerHolder;

import app.di3.AppContext;

import app.popup.PopupDialog;
import popup.PopupRefreshTask;

public final class PopupRepositionTask implements Runnable {
    public final MiroVikPopupPresenter presenter;

    public PopupRepositionTask(MiroVikPopupPresenter miroVikPopupPresenter) {
        this.presenter = miroVikPopupPresenter;
    }

    @Override
    public final void run() {
        MiroVikPopupPresenter miroVikPopupPresenter = this.presenter;
        miroVikPopupPresenter.showIfNeeded(AppContext.getInstance().getMirovikController().account);
        PopupDialog popupDialog = miroVikPopupPresenter.dialog;
        // A null or hidden dialog needs no refresh.
        if (popupDialog == null || !popupDialog.isShowing()) {
            return;
        }
        // Makes sure the shared handler exists before anything is posted to it.
        UiHandlerHolder.init();
        UiHandlerHolder.handler.postDelayed(new PopupRefreshTask(popupDialog), 250L);
    }
}
