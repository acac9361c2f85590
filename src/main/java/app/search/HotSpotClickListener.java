/*
 * Passes a tap on a hot-spot row straight to the adapter's onHotSpotClick, together with the
 * HotSpotInfo bound to that row.
 */
package app.search;

import android.view.View;
import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo;

public final class HotSpotClickListener implements View.OnClickListener
{
    public final HotSpotItemBinder owner;
    public final HotSpotInfo spot;

    public HotSpotClickListener(HotSpotItemBinder owner, HotSpotInfo spot)
    {
        this.owner = owner;
        this.spot = spot;
    }

    @Override
    public final void onClick(View view)
    {
        owner.owner.onHotSpotClick(spot);
    }
}
