/*
 * Routes the result of an issues request to the view's OrderHelper. Success continues the sign-in
 * flow with the view's context; failure starts an order of the view's issue.
 */
package app.articledetails;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.account.OrderHelper;

public final class IssuesResponseCallback implements OrderHelper.ResponseListener {

    public final ArticleDetailsView view;

    public IssuesResponseCallback(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void onSuccess(GetIssuesResponse response) {
        final ArticleDetailsView view = this.view;
        ArticleDetailsView.getOrderHelper(view).onSignInResult(view.getContext(), response);
    }

    @Override
    public final void onFailure(GetIssuesResponse response) {
        final ArticleDetailsView view = this.view;
        // Orders the view's current issue id, passing the failed response along with false.
        ArticleDetailsView.getOrderHelper(view).orderIssue(ArticleDetailsView.getIssueId(view), response, false);
    }
}
