/*
 * Dialog button handler that opens the upgrade screen through the app navigator, then cancels the
 * dialog and finishes the campaign fragment.
 */
package campaign;

import android.content.DialogInterface;

import app.di3.AppContext;

import com.evsanor.pressreader.android.campaigns.CampaignFragment;
import com.evsanor.pressreader.android.fragment.BaseFragment;

public final class UpgradeDialogListener implements DialogInterface.OnClickListener {
    public final CampaignFragment fragment;

    public UpgradeDialogListener(CampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseFragment baseFragment = fragment;
        baseFragment.getClass();
        // The main router is read before finish() runs, and null and false are passed as the
        // remaining arguments.
        AppContext.getInstance().getNavigator().openUpgrade(baseFragment.getMainRouter(), null, false);
        dialog.cancel();
        baseFragment.finish();
    }
}
