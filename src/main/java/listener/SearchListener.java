package listener;

import android.util.Pair;

import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton;
import hotspot.Account;
import io.reactivex.functions.Consumer;

/**
 * Hears the hotspot controller's account events (a {@code Pair<Account, Boolean>}); kind 3 hands
 * each to the hotspot button, which shows or hides itself for it.
 */
public final class SearchListener implements Consumer<Pair<Account, Boolean>> {
    public final int kind;
    public final Object target;

    public SearchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Pair<Account, Boolean> event) {
        if (kind == 3) {
            ((HotSpotFloatingButton) target).updateIcon(event);
        }
    }
}
