/*
 * A single runnable that picks its action by type. Type 0 hides the status view of a NewspaperView
 * target, and any other value loads collections on a CollectionDialog target. The target is cast
 * at run time, so its class must match the type or a ClassCastException is thrown.
 */
package app.gallery;

import app.translation.CollectionDialog;
import com.evsanor.pressreader.android.NewspaperView;

public final class SwitchRunnable implements Runnable {
    public final int type;
    public final Object target;

    public SwitchRunnable(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                ((NewspaperView) this.target).statusView.hide();
                return;
            default:
                ((CollectionDialog) this.target).loadCollections();
                return;
        }
    }
}
