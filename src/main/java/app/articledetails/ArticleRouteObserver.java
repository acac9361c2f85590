/*
 * LiveData observer that copies a follower count from a ProfileFollowers update into the view's
 * media metadata and refreshes the follower display.
 */
package app.articledetails;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.events2.ProfileFollowers;
import media.MediaMeta;

public final class ArticleRouteObserver implements Observer {

    public final ArticleDetailsView view;

    public ArticleRouteObserver(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void onChanged(Object o) {
        ProfileFollowers profileFollowers = (ProfileFollowers) o;
        MediaMeta mediaMeta = this.view.mediaMeta;
        // Updates for other profiles are ignored: with profileId "a" and mediaMeta.id "b" nothing
        // changes. A null profileId would throw here.
        if (mediaMeta != null && profileFollowers.profileId.equals(mediaMeta.id)) {
            this.view.mediaMeta.count = profileFollowers.followers.count;
            this.view.updateFollowers();
        }
    }
}
