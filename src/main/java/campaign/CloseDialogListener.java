/*
 * Dialog button handler that ignores which button was pressed: it cancels the dialog, then
 * finishes the stored campaign fragment.
 */
package campaign;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.campaigns.CampaignFragment;
import com.evsanor.pressreader.android.fragment.BaseFragment;

public final class CloseDialogListener implements DialogInterface.OnClickListener {
    public final CampaignFragment fragment;

    public CloseDialogListener(CampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseFragment baseFragment = this.fragment;
        // getClass() serves as a null check; a null fragment throws here, before cancel() runs.
        baseFragment.getClass();
        dialog.cancel();
        baseFragment.finish();
    }
}
