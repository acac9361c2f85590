/*
 * Serves two roles depending on the target it wraps. As a consumer it takes a (position, view
 * holder) pair, binds the comment at that position of a RawCommentsThreadView and appends the
 * holder's view to the thread's container. As a function it takes a list of page sets, requests
 * their collections from PageSetApi by id, and maps the result through CommentsAssigner so the
 * Single emits the same list with comments attached. Each method casts the target to its own type.
 */
package app.layout2;

import android.util.Pair;
import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;

import app.catalog3.PageSetApi;
import app.collections3.CommentsAdapter;
import comments.ArticleComment;
import comments.CommentsData;
import pages.PageSet;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleMap;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class CommentsBinder implements Function, Consumer {
    public final Object target;

    public CommentsBinder(Object obj) {
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        Pair pair = (Pair) obj;
        RawCommentsThreadView rawCommentsThreadView = (RawCommentsThreadView) this.target;
        rawCommentsThreadView.getClass();
        int intValue = ((Integer) pair.first).intValue();
        CommentsAdapter.CommentViewHolder commentViewHolder = (CommentsAdapter.CommentViewHolder) pair.second;
        CommentsData commentsData = rawCommentsThreadView.commentsData;
        ArticleComment articleComment = null;
        // A position at or past the list size leaves the holder unbound, e.g. position 5 with five
        // comments, yet its view is still added below.
        if (intValue < commentsData.comments.size()) {
            articleComment = commentsData.comments.get(intValue);
        }
        if (articleComment != null) {
            commentViewHolder.bind(intValue, articleComment, rawCommentsThreadView.itemListener, rawCommentsThreadView.itemOptions);
        }
        View view = ((CommentsAdapter.CommentViewHolder) pair.second).itemView;
        rawCommentsThreadView.commentsContainer.addView(view);
    }

    @Override
    public final Object apply(Object obj) {
        List list = (List) obj;
        // The set removes repeated ids, so each id is requested once.
        HashSet hashSet = new HashSet();
        Iterator it2 = list.iterator();
        while (it2.hasNext()) {
            hashSet.add(((PageSet) it2.next()).id);
        }
        Single commentsSingle = PageSetApi.getCollectionsForIssues((Service) this.target, hashSet);
        CommentsAssigner commentsAssigner = new CommentsAssigner(list);
        return new SingleMap(commentsSingle, commentsAssigner);
    }
}
