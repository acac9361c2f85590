/*
 * Action that opens the campaign's newspaper. It resolves the hosting activity and builds an open
 * request for the campaign's cid, with auto-open and a progress indicator. It then calls
 * loadAndOpen with the campaign's launch arguments and a FinishRunnable for this fragment.
 */
package campaign;

import app.bookopen.ArticleLaunchParams;
import app.bookopen.OpenNewspaperHelper;
import app.gallery.ReaderActivity;

import campaigndata.Campaign;

import com.evsanor.pressreader.android.campaigns.CampaignFragment;

import navigation.NavigationController;

import io.reactivex.functions.Action;

public final class LoadCampaignTask implements Action {
    public final CampaignFragment fragment;

    public LoadCampaignTask(CampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        CampaignFragment campaignFragment = this.fragment;
        // The cast throws a ClassCastException if the resolved activity is not a ReaderActivity.
        ReaderActivity resolvedActivity = (ReaderActivity) NavigationController.ActivityResolver.resolve(campaignFragment.getActivity());

        Campaign campaign = campaignFragment.campaign;
        ArticleLaunchParams.OpenRequest request = new ArticleLaunchParams.OpenRequest(campaign.cid);
        request.autoOpen = true;
        request.showProgress = true;

        OpenNewspaperHelper.loadAndOpen(resolvedActivity, request, new FinishRunnable(campaignFragment), campaign.launchArgs);
    }
}
