/*
 * Article card that adds a row of related stories to the standard card. bind shows the article's
 * links when the relatedStories feature is on and hides the row otherwise, and setParallaxHeight
 * slides the related-story children as the feed scrolls.
 */
package app.articlepreview;

import android.view.View;

import app.articledetails.ReadingSource;
import app.di3.AppContext;
import app.feed.ArticleFeedItem;
import lanrirel.HomeFeedListener;
import app.reading.helpers.PageFitter;
import display.DensityUtils;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;

public final class RelatedStoriesHolder extends ArticleCardViewHolder {
    public static final int VIEW_TYPE_RELATED;
    public final RelatedStoriesView relatedStories = ((RelatedStoriesView) this.itemView.findViewById(R.id.related_stories));

    @Override // app.articlepreview.ArticleCardViewHolder
    public final void setParallaxHeight(int i) {
        int i2;
        super.setParallaxHeight(i);
        RelatedStoriesView relatedStoriesView = this.relatedStories;
        // Shift base is the container width divided by 2.5, plus the parallax height divided by 4
        // for two children or by 3 otherwise. Example: width 1000, height 300 and three children
        // give 400 + 100 = 500.
        if (i > 0) {
            i2 = ((int) (((double) relatedStoriesView.container.getWidth()) / 2.5d)) + (i / (relatedStoriesView.container.getChildCount() == 2 ? 4 : 3));
        } else {
            i2 = 0;
        }
        int min = Math.min(relatedStoriesView.container.getChildCount(), 3);
        for (int i3 = 0; i3 < relatedStoriesView.container.getChildCount(); i3++) {
            // Each child is pulled back by 30dp times a count that starts at min(children, 3) and
            // drops by one per child. Example: with 30dp = 90 px, three children and a base of
            // 500, the raw shifts are 230, 320 and 410.
            int dpToPx = DensityUtils.dpToPx(30) * min;
            int i4 = i2 - dpToPx;
            // A shift is applied only when it is positive and the child's current translation is
            // already above 0; in every other case the translation is set to 0.
            if (i4 <= 0 || !(relatedStoriesView.container.getChildAt(i3).getTranslationX() > 0.0f)) {
                i4 = 0;
            }
            relatedStoriesView.container.getChildAt(i3).setTranslationX((float) i4);
            min--;
        }
    }

    @Override // app.articlepreview.ArticleCardViewHolder
    public final void bind(Service service, ArticleFeedItem articleFeedItem, HomeFeedListener homeFeedListener, cards.ArticleCardLayout cardLayout, PageFitter pageFitter, ReadingSource readingSource) {
        super.bind(service, articleFeedItem, homeFeedListener, cardLayout, pageFitter, readingSource);
        // relatedStories is null when the layout has no related_stories view; the card then binds
        // as a plain article card.
        if (this.relatedStories != null) {
            if (AppContext.getInstance().config().features.relatedStories) {
                this.relatedStories.showStories(articleFeedItem.article.links, pageFitter.pageWidth, new RelatedStoriesCallbacks(homeFeedListener));
                return;
            }
            this.relatedStories.setVisibility(View.GONE);
        }
    }

    public RelatedStoriesHolder(View view) {
        super(view);
    }

    static {
        VIEW_TYPE_RELATED = 0;
    }
}
