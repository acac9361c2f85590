/*
 * SAX start-element callback that reads each element's id, lat, lng and radius attributes into a
 * HotspotLocation. It appends the result to the list passed to the constructor.
 */
package app.settings.dialogs;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.mirovik.model.HotspotLocation;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class HotspotParser implements StartElementListener {
    public final List locations;

    public HotspotParser(ArrayList list) {
        this.locations = list;
    }

    @Override
    public final void start(Attributes attributes) {
        List list = this.locations;
        // A missing or non-numeric lat, lng or radius throws, which is logged and skips only that
        // element. A radius such as 12.5 also fails, since it must parse as a long. A missing id
        // is stored as null.
        try {
            String value = attributes.getValue("id");
            double latitude = Double.parseDouble(attributes.getValue("lat"));
            double longitude = Double.parseDouble(attributes.getValue("lng"));
            long radius = Long.parseLong(attributes.getValue("radius"));
            list.add(new HotspotLocation(value, latitude, longitude, radius));
        } catch (Exception caughtException) {
            timber.log.Timber.e(caughtException);
        }
    }
}
