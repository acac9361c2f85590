/*
 * Click listener that submits a vote with the value -1 for the captured article through the vote
 * widget, passing along the CompositeDisposable it was given.
 */
package app.reading.helpers;

import android.view.View;

import app.layout2.Article;

import io.reactivex.disposables.CompositeDisposable;

public final class ToolsOnClickListener implements View.OnClickListener {

    public final VoteWidget owner;
    public final Article article;
    public final CompositeDisposable callback;

    public ToolsOnClickListener(VoteWidget owner, Article article, CompositeDisposable callback) {
        this.owner = owner;
        this.article = article;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // The vote value is always -1 and the clicked view is not used.
        owner.submitVote(article, -1, callback);
    }

}
