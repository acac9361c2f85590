/*
 * Dialog button handler that cancels the dialog and then finishes the campaign fragment it was
 * built with, whichever button was pressed.
 */
package campaign;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.campaigns.CampaignFragment;
import com.evsanor.pressreader.android.fragment.BaseFragment;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public final CampaignFragment fragment;

    public CancelDialogListener(CampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseFragment baseFragment = this.fragment;
        // Calling getClass() throws a NullPointerException when fragment is null, so that failure
        // happens before the dialog is touched.
        baseFragment.getClass();
        dialog.cancel();
        baseFragment.finish();
    }
}
