/*
 * SpecialItem variant whose id and type are fixed at -3 instead of -2, so its rows never share an
 * id with -2 rows.
 */
package items;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.feed.ArticleItem;

public final class SpecialItemMinus3 extends SpecialItem {

	public SpecialItemMinus3(@Nullable ArticleItem content) {
		super(content);
	}

	@Override
	@NonNull
	public final Long getId() {
		return -3L;
	}

	@Override
	@NonNull
	public final Integer getType() {
		return -3;
	}
}
