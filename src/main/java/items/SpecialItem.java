/*
 * Placeholder row whose id and type are both fixed at -2 whatever it holds, so its content may be
 * null.
 */
package items;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.feed.ArticleItem;

public class SpecialItem extends ListItem {

	public SpecialItem(@Nullable ArticleItem content) {
		super(content);
	}

	@Override
	@NonNull
	public Long getId() {
		return -2L;
	}

	@Override
	@NonNull
	public Integer getType() {
		return -2;
	}
}
