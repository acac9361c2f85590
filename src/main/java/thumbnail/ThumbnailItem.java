package thumbnail;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import app.catalog3.ArticleParser;
import app.catalog3.JsonObjectMapper;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * Image key whose url joins the publication and item ids, with a separate thumbnail url that getCacheKey()
 * returns.
 */
public final class ThumbnailItem extends GlideUrl {

	public String thumbnailUrl;

	public ThumbnailItem(@NonNull String url)
	{
		super(url);
	}

	@Nullable
	@Override
	public final String getCacheKey() {
		return thumbnailUrl;
	}

	/**
	 * Equality adds thumbnailUrl to the parent's check, and hashCode mixes in the same field so
	 * equal items share a hash.
	 */
	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;
		ThumbnailItem that = (ThumbnailItem) o;
		return Objects.equals(thumbnailUrl, that.thumbnailUrl);
	}

	@Override
	public final int hashCode() {
		return Objects.hash(super.hashCode(), thumbnailUrl);
	}

	@Override
	public final String toString() {
		// Gives the parent's getCacheKey(), not the thumbnail url.
		return super.getCacheKey();
	}

	public static ThumbnailItem create(String publicationId, String id) {
		String url = ArticleParser.concatStrings(publicationId, id);
		// The thumbnail url depends only on id, not on publicationId.
		String thumbnailUrl = JsonObjectMapper.concat("thumbnail", id);

		ThumbnailItem item = new ThumbnailItem(url);
		item.thumbnailUrl = thumbnailUrl;
		return item;
	}
}
