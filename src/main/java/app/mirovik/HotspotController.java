/*
 * Contract for an object that keeps a set of hotspot locations and can show one through a
 * MirovikController. Callers fill, replace or clear the set, query it by location, and read its
 * enabled and favourite flags.
 */
package app.mirovik;

import app.settings.dialogs.MirovikController;

import com.evsanor.pressreader.android.core.mirovik.model.HotspotLocation;

import java.util.ArrayList;

public interface HotspotController {
    void addHotspot(String str, double d, double d2, long j);

    void clearHotspots();

    boolean containsLocation(HotspotLocation hotspotLocation);

    boolean hasLocation();

    boolean isEnabled();

    boolean isFavorite();

    void setHotspots(ArrayList arrayList);

    void showHotspot(MirovikController mirovikController, boolean z);
}
