/*
 * Receives the end-text callback for one XML element and stores that text in a shared
 * AffiliationHolder, which the caller reads once the response has been parsed.
 */
package subscription;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

public final class AddOrderStatusListener implements EndTextElementListener {
   public final AffiliationHolder holder;

   public AddOrderStatusListener(AffiliationHolder holder) {
      this.holder = holder;
   }

   @Override
   public final void end(String text) {
      this.holder.value = text;
   }
}
