/*
 * Feed row for an ArticleFeedItem that picks its view type and a type code from the article's
 * media, the device and the item's rank.
 */
package items;

import androidx.annotation.NonNull;

import app.feed.ArticleFeedItem;

import display.DensityUtils;

public final class PageItem extends ListItem {

	public int defaultType = 102;

	public PageItem(@NonNull ArticleFeedItem item) {
		super(item);
		// Phone articles without main media use view type 2; others use item.layout. This runs
		// before the rank check, so a positive rank overrides 103 or 104.
		setViewType(item.article.mainMedia == null && !DensityUtils.isTablet() ? 2 : item.layout);
		int rank = item.rank;
		if (rank > 0) {
			defaultType = rank;
		}
	}

	@NonNull
	@Override
	public final Integer getType() {
		return defaultType;
	}

	@Override
	public final void setViewType(int viewType) {
		super.setViewType(viewType);
		// For view type 2 the type code becomes 103 without main media and 104 with it; a phone
		// article without media and rank 0 ends with type 103.
		if (viewType == 2) {
			if (((ArticleFeedItem)content).article.mainMedia == null) {
				defaultType = 103;
			} else {
				defaultType = 104;
			}
		}
	}
}
