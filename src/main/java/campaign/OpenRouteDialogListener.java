/*
 * Dialog button handler that opens a route through the app navigator using the fragment's main
 * router. It then cancels the dialog and finishes the fragment.
 */
package campaign;

import android.content.DialogInterface;

import app.di3.AppContext;

import com.evsanor.pressreader.android.campaigns.CampaignFragment;
import com.evsanor.pressreader.android.fragment.BaseFragment;

public final class OpenRouteDialogListener implements DialogInterface.OnClickListener {
    public final CampaignFragment fragment;

    public OpenRouteDialogListener(CampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseFragment baseFragment = this.fragment;
        baseFragment.getClass();
        // Navigation runs first, so getMainRouter is read before finish() is called. The route is
        // passed as an empty string.
        AppContext.getInstance().getNavigator().openRoute(baseFragment.getMainRouter(), "");
        dialog.cancel();
        baseFragment.finish();
    }
}
