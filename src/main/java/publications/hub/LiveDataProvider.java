package publications.hub;

import androidx.lifecycle.MutableLiveData;
import hubstate.HubState;

/**
 * Implementers hand out the MutableLiveData that holds HubState values.
 */
public interface LiveDataProvider {

    MutableLiveData<HubState> getStateLiveData();
}
