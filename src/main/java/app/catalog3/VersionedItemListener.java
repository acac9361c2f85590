package app.catalog3;

import android.sax.StartElementListener;

import java.util.AbstractMap;
import java.util.Map;

import org.xml.sax.Attributes;

import app.account.AffiliationHolder;

import app.settings.AppSettings;

/**
 * On each item start element, looks up the AppSettings stored under the name attribute and puts it
 * in the shared holder for the text listeners that follow. It then sets the version and clears the
 * entries, so the following terms replace the old list.
 */
public final class VersionedItemListener implements StartElementListener {
    public final AffiliationHolder holder;
    public final Map values;

    public VersionedItemListener(AffiliationHolder holder, AbstractMap values) {
        this.holder = holder;
        this.values = values;
    }

    @Override
    public final void start(Attributes attributes) {
        String name = attributes.getValue("name");
        String version = attributes.getValue("version");
        // An unknown name puts null in the holder, and SearchTermListener then drops that
        // element's text.
        this.holder.value = this.values.get(name);
        if (this.holder.value != null) {
            AppSettings settings = (AppSettings) this.holder.value;
            if (version == null) {
                // A missing version attribute is stored as the empty string, never as null.
                version = "";
            }

            settings.version = version;
            // Clears under the same lock SearchTermListener holds while adding.
            synchronized (settings.entries) {
                settings.entries.clear();
            }
        }
    }
}
