/*
 * Builds a full-screen image with a centred progress bar over it, reads the campaign from the
 * screen's arguments, and starts loading as soon as the view exists. Each load is one Disposable
 * kept in a field: a new load disposes the one before, and tearing down the view disposes the
 * current one. The helper objects get this fragment and work through its public fields.
 */
package com.evsanor.pressreader.android.campaigns;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evsanor.pressreader.android.fragment.BaseFragment;

import campaign.CampaignErrorHandler;
import campaign.HideViewRunnable;
import campaign.LoadCampaignTask;
import campaign.RefreshClickListener;
import campaigndata.Campaign;
import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;

/**
 * A campaign's screen: its image while the campaign's issue is opened. The screen closes once
 * the issue is open; a failure shows what went wrong, and a tap on the image tries again.
 */
public class CampaignFragment extends BaseFragment {
    public Campaign campaign;
    public ImageView imageView;
    public View progressView;
    private Disposable loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null when the arguments hold no campaign; reload then does nothing and the progress bar
        // stays visible.
        campaign = (Campaign) getArgs().get("campaign");
        FrameLayout root = new FrameLayout(inflater.getContext());
        imageView = new ImageView(inflater.getContext());
        imageView.setOnClickListener(new RefreshClickListener(this));
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(inflater.getContext());
        // Added after the image, so the FrameLayout draws it on top.
        root.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here because reload uses progressView, which exists only once onCreateView has
        // returned.
        reload();
    }

    /** Opens the campaign's issue again. */
    public void reload() {
        if (campaign == null) {
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        // Keeps only one load running: the earlier load's success and error handlers no longer
        // fire.
        if (loading != null) {
            loading.dispose();
        }
        HideViewRunnable hideProgress = new HideViewRunnable(this);
        loading = Completable.fromAction(new LoadCampaignTask(this))
                .subscribe(hideProgress::run, new CampaignErrorHandler(this));
    }

    @Override
    public void onDestroyView() {
        // Stops the handlers from running after the view is destroyed.
        if (loading != null) {
            loading.dispose();
            loading = null;
        }
        super.onDestroyView();
    }
}
