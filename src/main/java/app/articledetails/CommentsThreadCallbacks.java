/*
 * Connects a comments thread view to its SmartPopupWindow. Login requests open sign-in, taps on an
 * article open its comments through the popup's actions, and dismiss closes the popup.
 */
package app.articledetails;

import app.di3.AppContext;
import app.layout2.Article;

import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

public final class CommentsThreadCallbacks implements CommentsThreadView.Listener {
    public final SmartPopupWindow popupWindow;

    public CommentsThreadCallbacks(SmartPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override // com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView.Listener
    public final void onLoginRequested() {
        // Sign-in is started from the router activity resolved from the popup's themed context,
        // not from the view's own context.
        AppContext.getInstance().getNavigation().openSignIn(navigation.NavigationController.ActivityResolver.getRouterActivity(this.popupWindow.themedContext));
    }

    @Override // com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView.Listener
    public final void onArticleClick(Article article) {
        // Tapping an article in the thread opens that article's comments by its thread id and
        // title.
        this.popupWindow.actions.onOpenComments(article.getId(), article.getTitle());
    }

    @Override // com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView.Listener
    public final void dismiss() {
        // Only the popup is dismissed here; the thread view itself is not touched.
        this.popupWindow.dismiss();
    }
}
