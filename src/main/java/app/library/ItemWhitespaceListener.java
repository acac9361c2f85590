/*
 * Removes every whitespace character from the body and stores the rest as the held item's
 * language; " en \n" becomes "en". An empty holder is skipped.
 */
package app.library;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;

public final class ItemWhitespaceListener implements
    EndTextElementListener
    {
        public final AffiliationHolder target;

        public ItemWhitespaceListener(AffiliationHolder target)
        {
            this.target = target;
        }

        public void end(String body)
        {
            MyLibraryItem obj = (MyLibraryItem)target.value;
            if(obj != null)
            {
                obj.language = body.replaceAll("\\s", "");
            }
        }
    };
