/*
 * Receives the text of an error element during a claim request. The text is not stored anywhere.
 */
package app.catalog3;

import android.sax.EndTextElementListener;

public final class ClaimErrorListener implements EndTextElementListener {
    public final GiftAllocator.GiftClaim claim;

    public ClaimErrorListener(GiftAllocator.GiftClaim claim) {
        this.claim = claim;
    }

    @Override
    public final void end(String error) {
        // Only checks that the claim is not null; a null claim throws NullPointerException.
        claim.getClass();
    }
}
