package items;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.feed.ArticleItem;

/**
 * Wraps feed content; viewType starts at 2 until setViewType changes it.
 */
public class ListItem {

	@NonNull
	public final ArticleItem content;
	public int viewType;

	public ListItem(@NonNull ArticleItem content) {
		this.content = content;
		this.viewType = 2;
	}

	@Nullable
	public Long getId() {
		// Returns null only when content is null, which the constructor's annotation rules out.
		return content != null ? (long)content.getItemId() : null;
	}

	@Nullable
	public Integer getType() {
		return content != null ? content.getType() : null;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
}
