/*
 * Host contract: exposes its MiroVikPopupPresenter and reports whether it is attached, which
 * showIfNeeded checks before showing.
 */
package mirovik;

public interface PopupPresenter {
    MiroVikPopupPresenter getPopup();

    boolean isAttached();
}
