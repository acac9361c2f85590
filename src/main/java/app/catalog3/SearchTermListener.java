package app.catalog3;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.account.AffiliationHolder;

import bus.EventBus;

import app.events2.ResourceUrlUpdated;

import app.settings.AppSettings;

/**
 * Appends non-empty element text to the entries of the AppSettings held in the shared holder. It
 * then posts a ResourceUrlUpdated event carrying that setting's name.
 */
public final class SearchTermListener implements EndTextElementListener {
    public final AffiliationHolder holder;

    public SearchTermListener(AffiliationHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        if (!TextUtils.isEmpty(text)) {
            AppSettings settings;
            // With no settings in the holder, for instance when VersionedItemListener found no
            // match for the name, the text is dropped and nothing is posted.
            if (this.holder.value != null) {
                settings = (AppSettings) this.holder.value;
                if (!TextUtils.isEmpty(text)) {
                    // Locks on the same entries object that VersionedItemListener locks when
                    // clearing it.
                    synchronized (settings.entries) {
                        settings.entries.add(text);
                    }
                }

                // Posted once for each non-empty element, not once per batch.
                EventBus.instance.post(new ResourceUrlUpdated(((AppSettings) holder.value).name));
            }
        }
    }
}
