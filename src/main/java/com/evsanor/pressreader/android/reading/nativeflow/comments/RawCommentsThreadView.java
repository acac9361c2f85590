package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;

import app.collections3.CommentsAdapter;
import app.layout2.CommentsBinder;
import comments.ArticleComment;
import comments.CommentsData;

/**
 * The comment thread of an article as plain rows, one per comment of commentsData, in the view
 * flipper over the list; each row offers its comment to itemListener (to reply to it). The editor
 * of a new comment, its post button and title are set on this view by whoever opens the editor.
 */
public class RawCommentsThreadView extends BaseCommentsThreadView {

    /** Opens the editor, empty or filled from a comment (100004 replies to it, 100003 edits it). */
    public interface Listener {
        void showAddCommentDialog(ArticleComment comment, int fillMode);
    }

    /** The row option that offers a reply to the row's comment. */
    public static final int OPTION_REPLY = 1;

    /** The thread the rows show. */
    public CommentsData commentsData;
    /** The thread a new comment is posted to. */
    public CommentsData commentsThread;
    public Listener itemListener;
    public int itemOptions = OPTION_REPLY;
    public final LinearLayout commentsContainer;

    public ViewFlipper viewSwitcher;
    public AddCommentView addCommentView;
    public AddCommentView.CommentListener commentListener;
    public TextView postButton;
    public TextView toolbarTitle;

    public RawCommentsThreadView(Context context) {
        this(context, null);
    }

    public RawCommentsThreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        commentsContainer = new LinearLayout(context);
        commentsContainer.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(commentsContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewFlipper.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The rows take the list's place, above the editor.
        recyclerView.setVisibility(View.GONE);
        LinearLayout content = (LinearLayout) recyclerView.getParent();
        content.addView(viewFlipper, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    @Override
    public void showThread(@NonNull CommentsData data) {
        super.showThread(data);
        setComments(data);
    }

    /** Shows the thread: the old rows go and one row is bound for each of its comments. */
    public void setComments(CommentsData thread) {
        commentsData = thread;
        commentsThread = thread;
        commentsContainer.removeAllViews();
        if (thread == null) {
            return;
        }
        CommentsBinder binder = new CommentsBinder(this);
        for (int i = 0; i < thread.comments.size(); i++) {
            binder.accept(new Pair<>(i, CommentsAdapter.CommentViewHolder.create(commentsContainer)));
        }
    }
}
