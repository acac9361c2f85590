package app.account;

import android.content.DialogInterface;
import android.os.Bundle;

import navigation.NavigationController;

/**
 * "See map" of the hotspot-unavailable dialog: ends the order and opens the hotspot map. The
 * shared flag stops the cancel listener from acting too.
 */
public final class CyveVanClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper presenter;
    public final AffiliationHolder handled;

    public CyveVanClickListener(OrderHelper orderHelper, AffiliationHolder handled) {
        this.presenter = orderHelper;
        this.handled = handled;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper orderHelper = this.presenter;
        AffiliationHolder handled = this.handled;
        if (!(Boolean) handled.value && !orderHelper.activity.isFinishing()) {
            handled.value = Boolean.TRUE;
            dialog.dismiss();
            orderHelper.finish(false);
            orderHelper.fragmentRouter.openCyveVan(
                    NavigationController.ActivityResolver.findRouter(orderHelper.activity), new Bundle());
        }
    }
}
