/*
 * SpecialItem variant with id and type fixed at -5; unlike the others, its content must be
 * non-null.
 */
package items;

import androidx.annotation.NonNull;

import app.feed.ArticleItem;

public final class SpecialItemMinus5 extends SpecialItem {

	public SpecialItemMinus5(@NonNull ArticleItem content) {
		super(content);
	}

	@Override
	@NonNull
	public final Long getId() {
		return -5L;
	}

	@Override
	@NonNull
	public final Integer getType() {
		return -5;
	}
}
