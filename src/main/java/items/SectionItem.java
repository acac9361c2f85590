/*
 * Feed row wrapping a non-null article; all behaviour comes from ListItem.
 */
package items;

import androidx.annotation.NonNull;

import app.feed.ArticleItem;

public final class SectionItem extends ListItem {

	public SectionItem(@NonNull ArticleItem content) {
		super(content);
	}
}
