package fragmentactions;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.flow.TextViewFeedFragment;

/**
 * Runs after the text view's feed was reloaded for a translation reset: updates the content where
 * the reader is, without scrolling. kind is 0 for the text view feed.
 */
public final class FeedReloadTask implements Runnable {

	public final int kind;
	@NonNull
	public final TextViewFeedFragment fragment;

	public FeedReloadTask(int kind, @NonNull TextViewFeedFragment fragment) {
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.updateContent(false);
	}
}
