package fragmentactions;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.flow.TextViewFeedFragment;

/**
 * Runs once the text view's feed has loaded its first page: shows it and scrolls to the issue's
 * current page.
 */
public final class FeedLoadCallback implements Runnable {

	@NonNull
	public final TextViewFeedFragment fragment;

	public FeedLoadCallback(@NonNull TextViewFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.updateContent(true);
	}
}
