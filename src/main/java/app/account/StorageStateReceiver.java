package app.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any broadcast received re-reads storage state; the intent is not inspected.
 */
public final class StorageStateReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        StorageUtils.refreshStorageState();
    }
}
