package app.library;

import android.sax.EndTextElementListener;

public final class ItemSourceListener implements EndTextElementListener {

    public final LibraryItemDownloader holder;

    public ItemSourceListener(LibraryItemDownloader holder) {
        this.holder = holder;
    }

    public void end(String body) {
        // Overwrites the certificate on each element, so the last element wins.
        holder.item.certificate = body;
    }
}
