/*
 * Dialog button handler that cancels its dialog and then finishes the campaign fragment, for any
 * button index.
 */
package campaign;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.campaigns.CampaignFragment;
import com.evsanor.pressreader.android.fragment.BaseFragment;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final CampaignFragment fragment;

    public DismissDialogListener(CampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseFragment baseFragment = this.fragment;
        // A null fragment makes getClass() throw a NullPointerException here, so the dialog is
        // never cancelled in that case.
        baseFragment.getClass();
        dialog.cancel();
        baseFragment.finish();
    }
}
