/*
 * Lays out an article card with an image beside the text, splitting a fixed line budget between
 * the title and the summary. bind first derives textWidth from item.sortOrder minus the image
 * column and margins. It then calls the superclass bind and after that sets line limits and
 * visibility. bind also records collapsed, which adjustLayout reads later to size the image
 * container to the height of the wrapped title, so bind must run before adjustLayout for the same
 * item.
 */
package app.articlepreview;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.bp.android.R;

import cards.ArticleCardLayout;
import app.articledetails.ReadingSource;
import app.feed.ArticleFeedItem;
import app.layout2.Article2;
import app.reading.helpers.PageFitter;
import app.reading.helpers.TextScaler;
import lanrirel.HomeFeedListener;

public final class ArticleTextViewHolder extends ArticleCardViewHolder {

    public static final int TYPE_ARTICLE = 0;

    /**
     * Pixel width available to the text; it is recalculated only when an image container exists,
     * otherwise it keeps the value from an earlier bind or 0.
     */
    public int textWidth;
    /**
     * Set by bind and read by adjustLayout, so it reflects the item most recently bound.
     */
    public boolean collapsed;

    public ArticleTextViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void recycle() {
        super.recycle();
        // Re-applies the headline text scale to the title after the superclass has recycled the
        // holder.
        TextScaler.applyHeadline(titleView);
    }

    @Override
    public void bind(ArticleFeedItem item, HomeFeedListener listener, ArticleCardLayout layout, PageFitter sizeSpec, ReadingSource readingSource) {
        // Collapsed unless the item has a config that asks to always show the description; a null
        // config counts as collapsed.
        collapsed = item.config == null || !item.config.getAlwaysShowDescription();
        if (imageContainer != null) {
            final ViewGroup imageGroup = (ViewGroup) imageContainer.getParent();
            final ViewGroup.MarginLayoutParams parentParams = (ViewGroup.MarginLayoutParams) imageGroup.getLayoutParams();
            ViewGroup.MarginLayoutParams imageContainerParams = (ViewGroup.MarginLayoutParams) imageContainer.getLayoutParams();
            // Example: sortOrder 1080, image container width 300, parent left margin 20 and feed
            // margin 16 give 1080 - 300 - 20 - 16 * 2 = 728 pixels for the text.
            textWidth = item.sortOrder - imageContainerParams.width - parentParams.leftMargin - itemView.getResources().getDimensionPixelOffset(R.dimen.feed_horizontal_margin) * 2;
        }
        super.bind(item, listener, layout, sizeSpec, readingSource);

        // extra text from description, if it fits
        if (imageContainer != null && textWidth > 0) {
            // Collapsed cards only cap the title at five lines and leave the description view as
            // the superclass set it.
            if (collapsed) {
                titleView.setMaxLines(5);
            } else {
                // Text comes from the caption's text; no caption gives "".
                String message = item.article.getCaption(true) != null ? item.article.getCaption(true).text : "";

                int captionLines;
                // A caption of only whitespace counts as empty: the title view is hidden and uses
                // none of the budget, so the description may take all four lines.
                if (TextUtils.isEmpty(message.trim())) {
                    titleView.setVisibility(View.GONE);
                    captionLines = 0;
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    // Measures how many lines the caption wraps to at textWidth with the title's
                    // own paint, so the count matches what the view will draw.
                    captionLines = new StaticLayout(message, titleView.getPaint(),
                            textWidth, Layout.Alignment.ALIGN_NORMAL, 1, 1, true).getLineCount();
                    // The caption may take at most four lines.
                    titleView.setMaxLines(Math.min(4, captionLines));
                }

                if (descriptionView != null) {
                    // The four lines are shared: a three-line caption leaves 1 line for the
                    // description, and four or more lines leave 0, which hides the description and
                    // clears its text.
                    int lineCount = Math.max(0, 4 - captionLines);
                    descriptionView.setVisibility(lineCount > 0 ? View.VISIBLE : View.GONE);
                    descriptionView.setMaxLines(lineCount);

                    TextScaler.applyBody(descriptionView);

                    descriptionView.setText(lineCount > 0 ? item.article.buildSummary() : null);
                }
            }
        }
        // Styles are applied on every path, including cards without an image container.
        TextScaler.applyArticleStyles(titleView, null, bylineText, descriptionView);
    }

    @Override
    public ViewGroup.LayoutParams getImageLayoutParams(int pageWidth, Article2 article2) {
        return imageContainer.getLayoutParams();
    }

    @Override
    public void adjustLayout(ArticleCardLayout layout, PageFitter fitter, Article2 article) {
        // Only collapsed cards with an image are resized; expanded cards keep the container's
        // existing height.
        if (collapsed && imageContainer != null) {
            StaticLayout lay = new StaticLayout(titleView.getText(), titleView.getPaint(),
                    textWidth, Layout.Alignment.ALIGN_NORMAL, 1, 1, true);
            // Visible lines are the smaller of the title's limit and its wrapped count, e.g. limit
            // 5 and 3 wrapped lines gives 3.
            int maxLines = Math.min(titleView.getMaxLines(), lay.getLineCount());
            int bottomMargin = lay.getLineBottom(maxLines - 1 /* maxLines is 1-based */);
            ViewGroup.MarginLayoutParams headlineParams = (ViewGroup.MarginLayoutParams) headlineView.getLayoutParams();
            // The image height is the clipped title height plus the headline view's height and
            // bottom margin, so the image column matches the text column.
            int textHeight = bottomMargin + headlineParams.height + headlineParams.bottomMargin;
            imageContainer.getLayoutParams().height = textHeight;
        }
        super.adjustLayout(layout, fitter, article);
    }
}
