/*
 * Runnable that finishes the campaign fragment when run; LoadCampaignTask passes one to
 * loadAndOpen as its callback.
 */
package campaign;

import com.evsanor.pressreader.android.campaigns.CampaignFragment;

public final class FinishRunnable implements Runnable {
    public final CampaignFragment fragment;

    public FinishRunnable(CampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.finish();
    }
}
