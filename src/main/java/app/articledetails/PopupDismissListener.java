/*
 * Cleans up after a SmartPopupWindow closes. It first notifies the popup's actions, then clears
 * the popup's disposables so that subscriptions tied to the popup stop.
 */
package app.articledetails;

import android.widget.PopupWindow;

import app.actions.ArticleEventAdapter;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final SmartPopupWindow popupWindow;

    public PopupDismissListener(SmartPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        SmartPopupWindow smartPopupWindow = this.popupWindow;
        ArticleEventAdapter actions = smartPopupWindow.actions;
        // Both fields are null-checked, so a popup without actions or disposables still dismisses
        // without error.
        if (actions != null) {
            actions.onDismiss();
        }
        io.reactivex.disposables.CompositeDisposable disposables = smartPopupWindow.disposables;
        if (disposables != null) {
            // clear disposes the current items but leaves the container usable for new ones.
            disposables.clear();
        }
    }
}
