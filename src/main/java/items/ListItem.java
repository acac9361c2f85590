package items;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.feed.ArticleItem;

/**
 * Wraps feed content; viewType starts at 2 until setViewType changes it.
 */
public class ListItem {

	@Nullable
	public final ArticleItem content;
	public int viewType;
	/** Columns of the feed's 2-span grid the row takes (HomeFeedAdapter.setSpans). */
	public int spanSize = 2;

	public ListItem(@Nullable ArticleItem content) {
		this.content = content;
		this.viewType = 2;
	}

	@Nullable
	public Long getId() {
		// Returns null only for a row without content, such as a loading row.
		return content != null ? content.getItemId() : null;
	}

	@Nullable
	public Integer getType() {
		return content != null ? content.getType() : null;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
}
