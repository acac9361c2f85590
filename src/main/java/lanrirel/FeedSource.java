/*
 * Supplies the non-null ReadingSource that an implementer reports.
 */
package lanrirel;

import androidx.annotation.NonNull;

import app.articledetails.ReadingSource;

public interface FeedSource {

	@NonNull
	ReadingSource getSource();
}
