/*
 * Holds a SmartPopupWindow as a CreatePageSetContextView listener and declares no methods of its
 * own.
 */
package app.articledetails;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

public final class CreatePageSetHandler implements CreatePageSetContextView.Listener {
    public final SmartPopupWindow popupWindow;

    public CreatePageSetHandler(SmartPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }
}
