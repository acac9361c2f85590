package mirovik;

import android.util.Pair;

import app.di3.AppContext;
import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton;
import hotspot.Account;
import io.reactivex.functions.Consumer;

/**
 * Hears the network state (kind 0): on every change the button shows the hotspot account again,
 * since an unstable network hides it.
 */
public final class HotSpotStateObserver implements Consumer<Object> {
    public final int kind;
    public final HotSpotFloatingButton button;

    public HotSpotStateObserver(int kind, HotSpotFloatingButton button) {
        this.kind = kind;
        this.button = button;
    }

    @Override
    public final void accept(Object state) {
        Account account = AppContext.getInstance().getMirovikController().account;
        button.updateIcon(new Pair<Account, Boolean>(account, false));
    }
}
