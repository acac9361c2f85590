/*
 * Receives a freshly loaded Article from a reactive stream and merges it into the article already
 * held by an ArticleDetailsView. It then rebinds the view's header, text, votes, gallery and
 * footer. The view keeps its own Article object and only that object's fields are overwritten, so
 * any other holder of the same object sees the new content. The forceImages flag decides whether
 * the gallery is rebuilt even when images are already bound.
 */
package app.articledetails;

import android.text.TextUtils;

import app.di3.AppContext;
import app.layout2.Article;
import app.reading.helpers.VoteWidget;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleDetailsRefreshHandler implements io.reactivex.functions.Consumer {
    public final ArticleDetailsView detailsView;
    public final boolean forceImages;

    public ArticleDetailsRefreshHandler(ArticleDetailsView detailsView, boolean forceImages) {
        this.detailsView = detailsView;
        this.forceImages = forceImages;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        Article article = (Article) obj;
        ArticleDetailsView articleDetailsView = this.detailsView;
        // The flag is cleared before the field copy, so it is already false when the bind calls
        // below run.
        articleDetailsView.loading = false;
        Article current = articleDetailsView.article;
        // ratio is reset to zero rather than copied from the incoming article.
        current.ratio = 0.0f;
        current.title = article.title;
        current.subtitle = article.subtitle;
        current.leadBlocks = article.leadBlocks;
        current.textBlocks = article.textBlocks;
        current.mainBlocks = article.mainBlocks;
        current.annotation = article.annotation;
        current.keywords = article.keywords;
        current.issue = article.issue;
        current.images = article.images;
        current.feedSection = article.feedSection;
        current.thumbnail = article.thumbnail;
        current.contentInfo = article.contentInfo;
        current.fontSize = article.fontSize;
        current.pageHeight = article.pageHeight;
        current.pageCount = article.pageCount;
        // url and shareUrl are copied only when the new value is non-empty, so a null or empty
        // value keeps the one already held. All other fields are overwritten even when the new
        // value is null.
        if (!TextUtils.isEmpty(article.url)) {
            current.url = article.url;
        }
        if (!TextUtils.isEmpty(article.shareUrl)) {
            current.shareUrl = article.shareUrl;
        }
        current.description = article.description;
        articleDetailsView.bind(articleDetailsView.article, articleDetailsView.headerImage);
        articleDetailsView.loadHeaderImage(articleDetailsView.getImageMaxWidth());
        articleDetailsView.bindHeader();
        articleDetailsView.bindText();
        VoteWidget voteWidget = articleDetailsView.voteWidget;
        if (voteWidget != null) {
            voteWidget.updateVoteViews();
        }
        // The gallery is rebuilt when no images are bound yet or when forceImages is true. With
        // images already bound and forceImages false, the existing gallery stays as it is.
        if (!articleDetailsView.isImagesBound() || this.forceImages) {
            articleDetailsView.gallery.setImages(articleDetailsView.images, articleDetailsView.headerImage, articleDetailsView.imageOptions, articleDetailsView.getImageMaxWidth());
        }
        // The incoming article is added to the app-wide history here, not the merged current
        // object.
        AppContext.getInstance().articleHistory.get().add(article);
        // The listener gets the merged article, and the footer is bound last.
        articleDetailsView.listener.onArticleUpdated(articleDetailsView.article);
        articleDetailsView.bindFooter();
    }
}
