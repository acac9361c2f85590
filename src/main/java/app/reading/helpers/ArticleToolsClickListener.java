/*
 * Click listener that forwards each click to the static ArticleToolsBlock.onActionClick with the
 * tools block and action captured at construction; the clicked view is not used.
 */
package app.reading.helpers;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

public final class ArticleToolsClickListener implements View.OnClickListener {
    public final ArticleToolsBlock tools;
    public final ArticleToolsBlock.Action action;

    public ArticleToolsClickListener(ArticleToolsBlock tools, ArticleToolsBlock.Action action) {
        this.tools = tools;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ArticleToolsBlock.onActionClick(tools, action);
    }

}
