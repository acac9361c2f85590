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
        // Loading is cleared before rebinding.
        articleDetailsView.loading = false;
        // Fields are copied into the existing article rather than replacing it, so other holders
        // of that object see the new content.
        Article current = articleDetailsView.article;
        // Progress restarts at zero because the content is replaced.
        current.readingProgress = 0.0f;
        current.title = article.title;
        current.subtitle = article.subtitle;
        current.byline = article.byline;
        current.paragraphs = article.paragraphs;
        current.authors = article.authors;
        current.summary = article.summary;
        current.keywords = article.keywords;
        current.publishedDate = article.publishedDate;
        current.images = article.images;
        current.section = article.section;
        current.pageName = article.pageName;
        current.layout = article.layout;
        current.commentCount = article.commentCount;
        current.likeCount = article.likeCount;
        current.dislikeCount = article.dislikeCount;
        // Web and share URLs keep their current values when the refreshed ones are empty. Every
        // other field is overwritten, even with null.
        if (!TextUtils.isEmpty(article.webUrl)) {
            current.webUrl = article.webUrl;
        }
        if (!TextUtils.isEmpty(article.shareUrl)) {
            current.shareUrl = article.shareUrl;
        }
        current.translationInfo = article.translationInfo;
        articleDetailsView.bind(articleDetailsView.article, articleDetailsView.headerImage);
        articleDetailsView.loadHeaderImage(articleDetailsView.getImageMaxWidth());
        articleDetailsView.bindHeader();
        articleDetailsView.bindText();
        VoteWidget voteWidget = articleDetailsView.voteWidget;
        if (voteWidget != null) {
            voteWidget.refresh();
        }
        // The gallery is rebuilt only when images are not yet bound, unless forceImages is set.
        if (!articleDetailsView.isImagesBound() || this.forceImages) {
            articleDetailsView.gallery.setImages(articleDetailsView.images, articleDetailsView.headerImage, articleDetailsView.imageOptions, articleDetailsView.getImageMaxWidth());
        }
        // History receives the freshly loaded article, not the merged current one.
        AppContext.getInstance().articleHistory.get().add(article);
        articleDetailsView.listener.onArticleUpdated(articleDetailsView.article);
        articleDetailsView.bindFooter();
    }
}
