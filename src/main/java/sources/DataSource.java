/*
 * Coroutine contract that returns Flows of Result-wrapped hotspot data and zone data; the Object
 * return follows the suspend convention.
 */
package sources;

import app.model.HotSpotData;
import app.model.HotSpotZoneData;

public interface DataSource {
    Object getHotSpots(kotlin.coroutines.Continuation<? super kotlinx.coroutines.flow.Flow<kotlin.Result<HotSpotData>>> continuation);

    Object getZones(kotlin.coroutines.Continuation<? super kotlinx.coroutines.flow.Flow<kotlin.Result<HotSpotZoneData>>> continuation);
}
