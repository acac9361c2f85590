/*
 * Runnable that hides the fragment's progress view with View.GONE, so it takes no layout space.
 * Like any Android view change, it belongs on the UI thread.
 */
package campaign;

import android.view.View;
import com.evsanor.pressreader.android.campaigns.CampaignFragment;

public final class HideViewRunnable implements Runnable {
    public final CampaignFragment fragment;

    public HideViewRunnable(CampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.progressView.setVisibility(View.GONE);
    }
}
