/*
 * Click listener that forwards each click to the static ArticleToolsBlock.onArticleActionClick
 * with the article, tools block and action captured at construction; unlike
 * ArticleToolsClickListener it also passes the article.
 */
package app.reading.helpers;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import app.layout2.Article;

public final class ToolsShareListener implements View.OnClickListener {
    public final Article article;
    public final ArticleToolsBlock tools;
    public final ArticleToolsBlock.Action action;

    public ToolsShareListener(Article article, ArticleToolsBlock tools, ArticleToolsBlock.Action action) {
        this.article = article;
        this.tools = tools;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ArticleToolsBlock.onArticleActionClick(article, tools, action);
    }

}
