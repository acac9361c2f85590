package publications.hub;

import androidx.lifecycle.a0_2;
import hubstate.HubState;

/**
 * Implementers hand out the a0_2 that holds HubState values.
 */
public interface LiveDataProvider {

    a0_2<HubState> getStateLiveData();
}
