/*
 * When a parsed element's body is exactly "ActivationFailed" or "ServerError", cancels the holder
 * item's download; any other body is ignored.
 */
package app.library;

import android.sax.EndTextElementListener;

public final class ActivationErrorListener implements EndTextElementListener {

    public final LibraryItemDownloader holder;

    public ActivationErrorListener(LibraryItemDownloader holder) {
        this.holder = holder;
    }

    public void end(String body) {
        if ("ActivationFailed".equals(body) || "ServerError".equals(body)) {
            holder.item.cancelDownload();
        }
    }
};
