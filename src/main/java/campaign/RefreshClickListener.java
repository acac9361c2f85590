/*
 * Click listener that tells the campaign fragment to reload on every click; the clicked view is
 * ignored.
 */
package campaign;

import android.view.View;

import com.evsanor.pressreader.android.campaigns.CampaignFragment;

public final class RefreshClickListener implements View.OnClickListener {
    public final CampaignFragment fragment;

    public RefreshClickListener(CampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.reload();
    }
}
