package lanrirel;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

import app.feed.SectionHeaderItem;

/**
 * Adds article open and long-press callbacks, keyed by section type, to the home feed callbacks;
 * sectionTitle and sectionDate may be null.
 */
public interface ArticleActionListener extends HomeFeedListener {

	void onArticleOpened(@NonNull SectionHeaderItem.SectionType sectionType, @NonNull View view,
						 @Nullable String sectionTitle, @Nullable Date sectionDate);

	void onArticleLongPressed(@NonNull SectionHeaderItem.SectionType sectionType, @NonNull View view);
}
