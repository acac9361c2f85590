/*
 * Watches a view's layout and, when its height changes, posts a PopupRepositionTask on the anchor
 * view, so the popup check runs after the current layout pass.
 */
package mirovik;

import android.view.View;

public final class PopupLayoutListener implements View.OnLayoutChangeListener {
    public final View anchorView;
    public final MiroVikPopupPresenter popupPresenter;

    public PopupLayoutListener(MiroVikPopupPresenter miroVikPopupPresenter, View view) {
        this.popupPresenter = miroVikPopupPresenter;
        this.anchorView = view;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        MiroVikPopupPresenter miroVikPopupPresenter = this.popupPresenter;
        // Reposition only when the view's height has changed
        if (i2 - i4 != i6 - i8) {
            // For example, old bounds of top 0 and bottom 800 against new bounds of top 0 and
            // bottom 600 give -800 versus -600, so a task is posted. A pure move keeps the same
            // difference and posts nothing.
            PopupRepositionTask repositionTask = new PopupRepositionTask(miroVikPopupPresenter);
            this.anchorView.post(repositionTask);
        }
    }
}
