/*
 * Background task that asks MessageRequests to delete the given message ids for one service. Any
 * Throwable, errors included, is logged and swallowed rather than passed to the thread pool.
 */
package app.library;

import com.evsanor.pressreader.android.core.Service;

import app.account.ThreadPoolManager;

import app.catalog3.MessageRequests;

import java.util.ArrayList;
import java.util.List;

public final class ProcessUpdatesTask extends ThreadPoolManager.CancellableTask {
    public final List messageIds;
    public final Service service;

    public ProcessUpdatesTask(Service service, ArrayList arrayList) {
        this.service = service;
        this.messageIds = arrayList;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // The cast holds because the constructor accepts only an ArrayList.
            MessageRequests.deleteMessages(this.service, (ArrayList) this.messageIds);
        } catch (Throwable throwable) {
            timber.log.Timber.e(throwable);
        }
    }
}
