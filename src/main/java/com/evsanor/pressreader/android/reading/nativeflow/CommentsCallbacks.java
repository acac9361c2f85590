/*
 * Builds the add-comment editor over an ArticleDetailsView's comment thread. It wires the thread
 * view's fields to the new editor's widgets, optionally pre-fills the editor from an existing
 * comment, and slides it up from the bottom of the screen. Finally it tells the view's listener
 * that the editor is shown.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.ui.logo.ClickHandler;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;

import app.comments.RetryClickListener;

import comments.ArticleComment;

import display.DensityUtils;

public final class CommentsCallbacks implements RawCommentsThreadView.Listener {

    public final ArticleDetailsView articleView;

    public CommentsCallbacks(ArticleDetailsView articleView) {
        this.articleView = articleView;
    }

    /**
     * The thread view's switcher, editor, post button and title fields are overwritten with
     * widgets from a new AddCommentViewFlow, so after each call they refer to the latest editor. A
     * fillMode of 100004 calls prefillReply and 100003 calls prefillEdit. Any other value, or a
     * null comment, leaves the editor empty.
     */
    public void showAddCommentDialog(ArticleComment comment, int fillMode) {
        ArticleDetailsView articleView = this.articleView;
        ArticleDetailsView.Listener host = articleView.listener;
        RawCommentsThreadView view = articleView.commentsThreadView;
        View animatedView = new AddCommentViewFlow(view.getContext(), view);
        view.viewSwitcher = (ViewFlipper) animatedView.findViewById(R.id.comments__view_switcher);
        view.addCommentView = (AddCommentView) animatedView.findViewById(R.id.add_comment_view);
        // The editor gets the thread view's own comment listener and thread, so it reports to the
        // same listener the thread view uses.
        view.addCommentView.commentListener = view.commentListener;
        view.addCommentView.setCommentsThread(view.commentsThread);
        animatedView.findViewById(R.id.dialog_back).setOnClickListener(new RetryClickListener(view));
        view.postButton = ((TextView) animatedView.findViewById(R.id.add_comment));
        view.postButton.setText(view.getResources().getString(R.string.comment_post).toUpperCase());
        // Post starts disabled. Its click is routed to a ClickHandler bound to the thread view,
        // and the back control goes to a RetryClickListener on that view.
        view.postButton.setEnabled(false);
        view.toolbarTitle = (TextView) animatedView.findViewById(R.id.toolbar_title);
        view.toolbarTitle.setText(view.getResources().getString(R.string.new_comment));
        view.postButton.setOnClickListener(new ClickHandler(1, view));
        if (comment != null) {
            if (fillMode == 100004) {
                view.addCommentView.prefillReply(comment);
            } else if (fillMode == 100003) {
                view.addCommentView.prefillEdit(comment);
            }
        }
        // Slide the editor in from the bottom of the screen
        final float y = DensityUtils.getScreenSize(view.getContext()).y;
        // The editor starts offset by the full screen height, just below the visible area, and
        // animates to 0 over 350 ms with an accelerating curve. For example, a height of 1920
        // gives a move from 1920 to 0.
        animatedView.setTranslationY(y);
        ObjectAnimator anim = ObjectAnimator.ofFloat(animatedView, "translationY", y, 0f);
        anim.setDuration(350).setInterpolator(new AccelerateInterpolator());
        anim.start();
        // The listener is notified right after the animation starts, not when it ends.
        host.onCommentEditorShown();
    }
}
