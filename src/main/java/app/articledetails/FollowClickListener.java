/*
 * Toggles following of an author profile shown in an ArticleDetailsView. It sends a follow or
 * unfollow request, flips the local followed flag at once and refreshes the button.
 */
package app.articledetails;

import android.view.View;

import app.catalog3.SocialProfileRequests;
import media.MediaMeta;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class FollowClickListener implements View.OnClickListener {
    public final ArticleDetailsView detailsView;
    public final String profileId;

    public FollowClickListener(ArticleDetailsView detailsView, String profileId) {
        this.detailsView = detailsView;
        this.profileId = profileId;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ArticleDetailsView articleDetailsView = this.detailsView;
        MediaMeta mediaMeta = articleDetailsView.profile;
        // When no profile is loaded, the click does nothing at all.
        if (mediaMeta != null) {
            if (mediaMeta.followed) {
                // The result is not awaited. A successful response is discarded, and errors only
                // reach ArticleErrorLogger.
                SocialProfileRequests.getSocialProfile(articleDetailsView.service, this.profileId, "unfollow").subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(new NoOpArticleConsumer(), new ArticleErrorLogger()));
            } else {
                SocialProfileRequests.getSocialProfile(articleDetailsView.service, this.profileId, "follow").subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(io.reactivex.internal.functions.Functions.emptyConsumer(), new ArticleErrorLogger()));
            }
            // The flag flips right after the request is sent, without waiting for a response.
            // Example: followed true sends unfollow and sets the flag to false.
            articleDetailsView.profile.followed ^= true;
            articleDetailsView.updateFollowButton();
        }
    }
}
