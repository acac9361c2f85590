/*
 * Extends AppComponent with member-injection methods, one per view, feed, dialog or helper type
 * that needs its fields filled. The builders in this package accept an ArticleInjector in
 * setComponent but store it as AppComponent, so they use only the inherited accessors and never
 * call these methods. Several methods share the name inject and differ only in parameter type.
 */
package app.di3;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import data.ArticleHolderFactories;

import app.articledetails.SmartPopupWindow;

import app.auth.AuthorizationController;

import feed.CategoryFeed;
import feed.HomeFeedSource;
import feed.IssueArticleFlow;
import feed.SocialProfileFeed;
import feeds.TextSelection;

import app.reading.helpers.VoteWidget;

import app.authdialog.OAuthDialog;

import social.CommentListView;
import social.ShareMenu;

import app.onboarding.ListenerTarget;

public interface ArticleInjector extends AppComponent {
    /**
     * Java picks among the inject overloads by the argument's static type at compile time, so a
     * value declared as a supertype may fail to compile or match a different overload.
     */
    void inject(final CategoryFeed categoryFeed);

    void injectAddCommentView(final AddCommentView addCommentView);

    void injectArticleDetailsView(final ArticleDetailsView articleDetailsView);

    void injectShareMenu(final ShareMenu shareMenu);

    void injectOAuthDialog(final OAuthDialog oAuthDialog);

    void injectIssueArticleFlow(final IssueArticleFlow issueArticleFlow);

    void inject(final HomeFeedSource homeFeedSource);

    void inject(final SocialProfileFeed socialProfileFeed);

    void injectBaseCommentsThreadView(final BaseCommentsThreadView baseCommentsThreadView);

    void injectListenerTarget(final ListenerTarget listenerTarget);

    void inject(final VoteWidget voteWidget);

    void injectCommentListView(final CommentListView commentListView);

    void inject(final SmartPopupWindow smartPopupWindow);

    void injectDialogState(final dialogstate.CollectionDialogState collectionDialogState);

    /**
     * Registers the services built by the component with the app's service locator.
     */
    void injectFeedItem(final AppContext appContext);

    /**
     * Uses the fully qualified type name instead of an import.
     */
    void inject(final app.account.VersionChecker versionChecker);

    void injectTextSelection(final TextSelection textSelection);

    void inject(final AuthorizationController authorizationController);

    void injectArticleHolderFactories(final ArticleHolderFactories articleHolderFactories);

    void injectArticleToolsBlock(final ArticleToolsBlock articleToolsBlock);
}
