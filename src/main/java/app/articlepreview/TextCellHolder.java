/*
 * Text-only article card that reports no image and no media. It fits the caption into at most four
 * title lines, gives whatever those four lines leave to the summary, then applies the scaled text
 * styles to the title, byline and summary.
 */
package app.articlepreview;

import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.articledetails.ReadingSource;
import app.feed.ArticleFeedItem;
import lanrirel.HomeFeedListener;
import app.layout2.Article;
import app.layout2.Article2;
import app.reading.helpers.PageFitter;
import app.reading.helpers.TextScaler;
import display.DensityUtils;

import com.evsanor.bp.android.R;

public final class TextCellHolder extends ArticleCardViewHolder {
    public static final int VIEW_TYPE_TEXT;

    static {
        VIEW_TYPE_TEXT = 0;
    }

    @Override // app.articlepreview.ArticleCardViewHolder
    public final void applyTextScale() {
        super.applyTextScale();
        int baseTextSize = TextScaler.bodySize;
        // The title gets caption styling on top of the base text scaling.
        TextScaler.applyCaption(this.titleView);
    }

    @Override // app.articlepreview.ArticleCardViewHolder
    public final void bind(ArticleFeedItem articleFeedItem, HomeFeedListener homeFeedListener, cards.ArticleCardLayout cardLayout, PageFitter pageFitter, ReadingSource readingSource) {
        super.bind(articleFeedItem, homeFeedListener, cardLayout, pageFitter, readingSource);
        // Text width is the item's sortOrder value minus 24dp. At 0 or below, the line limits and
        // the summary are not recomputed.
        int dpToPx = articleFeedItem.sortOrder - DensityUtils.dpToPx(24);
        TextView textView = this.titleView;
        TextView textView2 = this.descriptionView;
        if (dpToPx > 0) {
            // The item's bookmarked flag is stored as a view tag keyed by a string resource id.
            this.itemView.setTag(R.string.home_feed_single_cell_is_left, Boolean.valueOf(articleFeedItem.bookmarked));
            Article article = articleFeedItem.article;
            String str2 = article.getCaption(true) != null ? article.getCaption(true).text : "";
            // The caption is measured with the title's paint at that width to count its wrapped
            // lines; a missing caption is measured as the empty string.
            StaticLayout staticLayout = new StaticLayout(str2, textView.getPaint(), dpToPx, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
            textView.setMaxLines(Math.min(4, staticLayout.getLineCount()));
            if (textView2 != null) {
                // Summary lines fill what the caption leaves of four: a 1-line caption leaves 3. A
                // caption of 4 or more lines leaves 0, and the summary is hidden (8 is GONE, 0 is
                // VISIBLE).
                int max = Math.max(0, 4 - staticLayout.getLineCount());
                textView2.setVisibility(max <= 0 ? 8 : 0);
                textView2.setMaxLines(max);
                textView2.setText(article.buildSummary());
            }
        }
        int baseTextSize = TextScaler.bodySize;
        TextScaler.applyArticleStyles(textView, null, this.bylineText, textView2);
    }

    @Override // app.articlepreview.ArticleCardViewHolder
    public final ViewGroup.LayoutParams getImageLayoutParams(int i, Article2 article2) {
        int paddingLeft;
        View view = this.imageView;
        if (view.getWidth() > 0) {
            paddingLeft = view.getWidth();
        } else {
            // Before the image view is measured, its width is estimated as half of what is left
            // after three horizontal paddings. For example, width 1000 and padding 20 give (1000 -
            // 60) / 2 = 470, and the height is two thirds of that, 313.
            paddingLeft = (i - (this.itemView.getPaddingLeft() * 3)) / 2;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = paddingLeft;
        layoutParams.height = (paddingLeft * 2) / 3;
        return layoutParams;
    }

    @Override // app.articlepreview.ArticleCardViewHolder
    public final boolean hasImage() {
        return false;
    }

    @Override // app.articlepreview.ArticleCardViewHolder
    public final boolean hasMedia() {
        return false;
    }

    public TextCellHolder(View view) {
        super(view);
    }
}
