/*
 * Handles taps on the gift card's share button by calling openGift on the holder, the same action
 * as the not-claimed button, so sharing also starts the direct-link request.
 */
package app.articlepreview;

import android.view.View;

public final class ShareClickListener implements View.OnClickListener {
    public final GiftViewHolder holder;

    public ShareClickListener(GiftViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.openGift();
    }
}
