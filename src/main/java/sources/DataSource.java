package sources;

import hotspots.HotSpotData;
import hotspots.HotSpotZoneData;

/**
 * Sources for hot spots and hot spot zones. Both take a continuation.
 */
public interface DataSource {
    Object getHotSpots(yv.d_2<? super fz.d_2<kotlin.Result<HotSpotData>>> continuation);

    Object getZones(yv.d_2<? super fz.d_2<kotlin.Result<HotSpotZoneData>>> continuation);
}
