package sources;

import hotspots.HotSpotData;
import hotspots.HotSpotZoneData;

/**
 * Sources for hot spots and hot spot zones. Both take a continuation.
 */
public interface DataSource {
    Object getHotSpots(yv.d_2<? super fz.d_2<uv.j_2<HotSpotData>>> continuation);

    Object getZones(yv.d_2<? super fz.d_2<uv.j_2<HotSpotZoneData>>> continuation);
}
