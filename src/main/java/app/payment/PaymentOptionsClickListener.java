/*
 * Click listener whose type, fixed at construction, picks a branch: type 0 reads the adapter's
 * ITEM_VIEW_TYPE into a local, and every other type returns without doing anything.
 */
package app.payment;

import android.view.View;

import com.evsanor.pressreader.android.oem.paymentoptions.view.BundlePaymentOptionsPublicationsView;

public final class PaymentOptionsClickListener implements View.OnClickListener {
    public final int type;

    public PaymentOptionsClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                {
                    int itemViewType = BundlePaymentOptionsPublicationsView.PublicationsAdapter.ITEM_VIEW_TYPE;
                    return;
                }
            default:
                return;
        }
    }
}
