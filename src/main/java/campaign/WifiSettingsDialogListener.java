/*
 * Dialog button handler that launches the system wireless settings screen. It neither cancels the
 * dialog nor finishes the fragment.
 */
package campaign;

import android.content.DialogInterface;
import android.content.Intent;

import com.evsanor.pressreader.android.campaigns.CampaignFragment;

public final class WifiSettingsDialogListener implements DialogInterface.OnClickListener {
    public final CampaignFragment fragment;

    public WifiSettingsDialogListener(CampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // getActivity() returns null while the fragment is detached, which would throw here.
        this.fragment.getActivity().startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
    }
}
