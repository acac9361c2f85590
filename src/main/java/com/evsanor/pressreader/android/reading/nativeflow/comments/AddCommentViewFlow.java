package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evsanor.bp.android.R;

/**
 * The comment editor's screen: a toolbar (back, title, post) above a flipper that holds the
 * editor. It places itself over the whole thread view it writes to; back (RetryClickListener)
 * takes it away again.
 */
public class AddCommentViewFlow extends FrameLayout {

    public AddCommentViewFlow(Context context, RawCommentsThreadView threadView) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.article_comments_add_comment_flow, this, true);
        threadView.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
