package fragmentactions;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.flow.TextViewFeedFragment;

/**
 * Runs on every load error of the text view's feed: updates the empty state and the translation
 * badge without scrolling.
 */
public final class FeedStateCallback implements Runnable {

	@NonNull
	public final TextViewFeedFragment fragment;

	public FeedStateCallback(@NonNull TextViewFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.updateContent(false);
	}
}
