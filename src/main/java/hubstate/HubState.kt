package hubstate

import android.view.View

/**
 * A filter button of a publications list was tapped: what to offer, anchored at [anchor]. Posted
 * on a list's state LiveData and cleared at once, so it is handled a single time.
 */
abstract class HubState(val anchor: View)
