/*
 * Feed row wrapping a non-null article; all behaviour comes from ListItem.
 */
package items;

import androidx.annotation.NonNull;

import app.feed.ArticleItem;

public final class GenericItem extends ListItem {

	public GenericItem(@NonNull ArticleItem content) {
		super(content);
	}
}
