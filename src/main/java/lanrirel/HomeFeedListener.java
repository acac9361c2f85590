package lanrirel;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.layout2.Article;

import comments.ArticleComment;
import pages.PageSet;

/**
 * Callbacks from the home feed; reference arguments are non-null except the tag of onTagSelected
 * and the comment of onArticleAction.
 */
public interface HomeFeedListener {

	void onNewspaperSelected(@NonNull NewspaperInfo newspaperInfo);
	void onTagSelected(@NonNull Article article, @Nullable String tag);
	void onSectionSelected(@NonNull HomeFeedSection section);

	void onHeaderClick(@NonNull PageSet pageSet, @NonNull View pageView);

	void onArticleAction(@NonNull Article article, @Nullable ArticleComment comments);

	void onBookmarkClick(@NonNull Article article);
	void onShareClick(@NonNull Article article);
	void onDownloadClick(@NonNull Article article);
	void onDeleteClick(@NonNull Article article);

	/**
	 * anchorView is passed alongside the article so the menu can be placed relative to it.
	 */
	void onMenuClick(@NonNull Article article, @NonNull View anchorView);

	void onRetry();
	/**
	 * An action needs a signed-in user, e.g. claiming a gift while anonymous. Listeners that can
	 * show the sign-in screen open it; the others ignore it.
	 */
	default void onLoginRequired() {
	}
	void onRefresh();
	/**
	 * Called with false to turn swiping off and true to turn it back on.
	 */
	void setSwipeEnabled(boolean isEnabled);

}
