package app.articlepreview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.bumptech.glide.Glide;
import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.Arrays;
import java.util.Locale;

import app.articledetails.ReadingSource;
import app.feed.ArticleFeedItem;
import app.layout2.Article;
import app.layout2.Article2;
import app.layout2.TextBlock;
import app.layout2.TextRect;
import app.loader.LoaderFactory;
import app.reading.helpers.PageFitter;
import app.reading.helpers.TextScaler;
import cards.ArticleCardLayout;
import comments.ArticleComment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import lanrirel.HomeFeedListener;

/**
 * The article card of the feeds: title, description and image of one ArticleFeedItem. The card
 * types override the hooks below: which parts the base fits to the card (canShow*), which parts
 * show (has*, is*Visible), how the image is sized (getImageLayoutParams) and laid out
 * (adjustLayout), and what a recycled card resets (recycle).
 */
public class ArticleCardViewHolder extends ArticleViewHolderBase<ArticleFeedItem> {

    /** Lines that the title and the description share on a card. */
    public static final int MAX_LINES = 4;

    public final TextView titleView;
    public final TextView descriptionView;
    public final TextView bylineText;
    public final ImageView imageView;
    public final View imageContainer;
    public final View headlineView;
    public final View footerView;
    public final View moreButton;
    public final View backgroundView;
    /** The status row's "N more articles" label and its caption, as on the composite cards (ArticleViewHelper). */
    public final TextView similarView;
    public final TextView similarCaption;
    /** The status row's comments entry: the article's comment count and its caption. */
    public final TextView commentsView;
    public final TextView commentsCaption;

    /** The item of the last bind, null once the card is recycled. */
    public ArticleFeedItem feedItem;
    /** Storage state of the card's issue, as StorageStatus reads it. */
    public int downloadState;
    /** Applied to the card after its image is bound (see ArticleViewHolderBase.applyPreviewHandler). */
    public Function1<ArticleCardViewHolder, Unit> hideImageAction;

    private ArticleCardLayout cardLayout;

    public ArticleCardViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        descriptionView = itemView.findViewById(R.id.description);
        bylineText = itemView.findViewById(R.id.status_line2);
        imageView = itemView.findViewById(R.id.image);
        imageContainer = itemView.findViewById(R.id.image_container);
        headlineView = itemView.findViewById(R.id.status);
        footerView = itemView.findViewById(R.id.status_frame);
        moreButton = itemView.findViewById(R.id.image_contextMenu);
        backgroundView = itemView;
        similarView = itemView.findViewById(R.id.status_similar);
        similarCaption = itemView.findViewById(R.id.status_similar_caption);
        commentsView = itemView.findViewById(R.id.status_comments);
        commentsCaption = itemView.findViewById(R.id.status_comments_caption);
    }

    /** Called once by the adapters that build the card, before its first bind. */
    public void onCreated() {
        applyTextScale();
    }

    @Override
    public void bind(Service service, ArticleFeedItem item, HomeFeedListener listener, ArticleCardLayout layout, PageFitter articlePreviewLayoutManager, ReadingSource mode) {
        bind(item, listener, layout, articlePreviewLayoutManager, mode);
    }

    public void bind(ArticleFeedItem item, HomeFeedListener listener, ArticleCardLayout layout, PageFitter articlePreviewLayoutManager, ReadingSource mode) {
        feedItem = item;
        cardLayout = layout;
        Article article = item.article;

        TextBlock caption = article.getCaption(true);
        titleView.setText(caption != null ? caption.text : "");
        titleView.setVisibility(isTitleEnabled() ? View.VISIBLE : View.GONE);
        // One line is left for the description; holders that return false set their own limits.
        if (canShowTitle()) {
            titleView.setMaxLines(MAX_LINES - 1);
        }
        if (descriptionView != null && canShowText()) {
            descriptionView.setMaxLines(MAX_LINES - 1);
            applyStyle(descriptionView, article);
        }
        if (headlineView != null) {
            headlineView.setVisibility(isBadgeVisible() ? View.VISIBLE : View.GONE);
        }
        if (footerView != null) {
            footerView.setVisibility(isFooterVisible() ? View.VISIBLE : View.GONE);
        }
        // A tap opens the article, as the plain and clickable article rows do (ModelClickListener: onBookmarkClick).
        itemView.setOnClickListener(new app.articles.ModelClickListener(listener, item));
        // The card's menu button asks the feed for the article's menu, as on the composite cards (ArticleViewHelper).
        if (moreButton != null) {
            moreButton.setOnClickListener(new MenuClickListener(0, listener, article));
        }
        bindStatus(item, listener, article);

        bindImage();
        applyTextScale();
        adjustLayout(layout, articlePreviewLayoutManager, article.mainMedia);
        // Again once the card is laid out, when the views know their sizes.
        itemView.post(new LayoutRefreshRunnable(this, layout, articlePreviewLayoutManager, article.mainMedia));
    }

    /**
     * The status row's similar articles label and comments entry, under ArticleViewHelper's rules: each
     * shows only when the article has some and its feature is on, its caption unless the item's config
     * hides it. The label lists the similar articles (onDownloadClick); the comment count opens the
     * article's comments thread at its first comment (onArticleAction), its caption the article.
     */
    private void bindStatus(ArticleFeedItem item, HomeFeedListener listener, Article article) {
        ArticleFeedItem.Config config = item.config != null ? item.config : new ArticleFeedItem.Config();
        if (similarView != null) {
            boolean similar = article.priority > 0 && ArticleViewHelper.appConfig.articleFeatures.similarEnabled;
            similarView.setVisibility(similar ? View.VISIBLE : View.GONE);
            if (similar) {
                similarView.setText(similarView.getResources().getString(R.string.more_articles, article.priority));
                similarView.setOnClickListener(new ArticleClickListener2(listener, article));
            }
            if (similarCaption != null) {
                similarCaption.setVisibility(similar && !config.getHideSimilarStoriesCaption() ? View.VISIBLE : View.GONE);
                similarCaption.setOnClickListener(new LabelClickListener(similarView));
            }
        }
        if (commentsView != null) {
            boolean comments = article.fontSize > 0 && ArticleViewHelper.appConfig.commentFeatures.commentsEnabled;
            ArticleComment first = article.comments != null && !article.comments.isEmpty() ? article.comments.get(0) : null;
            commentsView.setVisibility(comments ? View.VISIBLE : View.GONE);
            if (comments) {
                commentsView.setText(String.valueOf(article.fontSize));
                commentsView.setOnClickListener(new ArticleOpenClickListener(this, listener, first));
            }
            if (commentsCaption != null) {
                commentsCaption.setText(commentsCaption.getResources().getString(R.string.comments).toLowerCase(Locale.getDefault()));
                commentsCaption.setVisibility(comments && !config.getHideCommentsCaption() ? View.VISIBLE : View.GONE);
                commentsCaption.setOnClickListener(new BookmarkClickListener(this, listener, first));
            }
        }
    }

    /**
     * Shows the article's main image, loaded from the PDF when the card has its controller
     * and from the server otherwise, or hides the image when the card has none.
     */
    @CallSuper
    public void bindImage() {
        Article2 image = feedItem != null ? feedItem.article.mainMedia : null;
        boolean show = image != null && hasImage();
        if (imageContainer != null) {
            imageContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (imageView == null) {
            return;
        }
        imageView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            Glide.with(imageView).clear(imageView);
            return;
        }
        Glide.with(imageView).load(LoaderFactory.createLoader(cardLayout, image)).into(imageView);
        // A video opens its player, any other image opens the article.
        imageView.setOnClickListener(hasMedia() ? new ArticleImageClickListener(image, imageView, this) : null);
        imageView.setClickable(hasMedia());
        if (hideImageAction != null) {
            hideImageAction.invoke(this);
        }
    }

    /**
     * Sizes the image's layout params in place: by default the card's inner width at the image's
     * own aspect ratio.
     */
    public ViewGroup.LayoutParams getImageLayoutParams(int pageWidth, Article2 image) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        TextRect rect = image.rect;
        if (rect != null && rect.width > 0) {
            int width = pageWidth - itemView.getPaddingLeft() - itemView.getPaddingRight();
            params.width = width;
            params.height = width * rect.height / rect.width;
        }
        return params;
    }

    public void adjustLayout(ArticleCardLayout layout, PageFitter articlePreviewLayoutManager, Article2 image) {
        if (imageView != null && image != null && hasImage() && canShowImage()
                && getImageLayoutParams(articlePreviewLayoutManager.pageWidth, image) != null) {
            imageView.requestLayout();
        }
    }

    /**
     * Lays the bound card out again (posted after bind): the image is sized once more and the
     * description gets the lines that the title leaves.
     */
    public void refreshLayout(ArticleCardLayout layout, PageFitter articlePreviewLayoutManager, Article2 image) {
        if (feedItem == null) {
            return;
        }
        adjustLayout(layout, articlePreviewLayoutManager, image);
        if (descriptionView != null && canShowText() && titleView.getLineCount() > 0) {
            descriptionView.setMaxLines(MAX_LINES - Math.min(MAX_LINES, titleView.getLineCount()));
            applyStyle(descriptionView, feedItem.article);
        }
    }

    public void applyTextScale() {
        TextScaler.applyArticleStyles(titleView, null, bylineText, descriptionView);
    }

    @Override
    public void recycle() {
        super.recycle();
        feedItem = null;
        if (imageView != null) {
            Glide.with(imageView).clear(imageView);
        }
        applyTextScale();
    }

    /** False when the card shows no image, by default when the article has none. */
    public boolean hasImage() {
        return !hasNoMainMedia();
    }

    public boolean hasNoMainMedia() {
        return feedItem == null || feedItem.article.mainMedia == null;
    }

    /** False when taps on the image do nothing. */
    public boolean hasMedia() {
        return true;
    }

    /** False when the holder sizes the image itself. */
    public boolean canShowImage() {
        return true;
    }

    /** False when the holder sets the title's line limit itself. */
    public boolean canShowTitle() {
        return true;
    }

    /** False when the holder binds the description and its line limit itself. */
    public boolean canShowText() {
        return true;
    }

    /** False hides the source line above the title. */
    public boolean isBadgeVisible() {
        return true;
    }

    /** False hides the status row under the text. */
    public boolean isFooterVisible() {
        return true;
    }

    public boolean isTitleEnabled() {
        return true;
    }

    /**
     * Sets the article's summary under the view's current line limit; the view is hidden when no
     * line is left or there is no summary.
     */
    public static void applyStyle(TextView view, Article article) {
        String summary = article.buildSummary();
        boolean show = view.getMaxLines() > 0 && summary != null && !summary.isEmpty();
        view.setText(show ? summary : null);
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The bounds of one layout pass, to tell a pass that moved nothing from one that did. */
    public static final class LayoutState {
        public final int[] bounds = new int[8];

        /** left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom; missing values are 0. */
        public LayoutState(int... values) {
            System.arraycopy(values, 0, bounds, 0, Math.min(values.length, bounds.length));
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof LayoutState && Arrays.equals(bounds, ((LayoutState) other).bounds);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(bounds);
        }
    }
}
