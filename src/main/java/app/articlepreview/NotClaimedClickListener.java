/*
 * Handles taps on the gift card's not-claimed share button by calling openGift on the holder.
 */
package app.articlepreview;

import android.view.View;

public final class NotClaimedClickListener implements View.OnClickListener {
    public final GiftViewHolder holder;

    public NotClaimedClickListener(GiftViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.openGift();
    }
}
