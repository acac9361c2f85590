package fragmentactions;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.flow.TextViewFeedFragment;

/**
 * Runs after the text view's feed was reloaded in a newly picked language: shows it and scrolls
 * back to the current page. kind is 0 for the text view feed.
 */
public final class TranslationReloadTask implements Runnable {

	public final int kind;
	@NonNull
	public final TextViewFeedFragment fragment;

	public TranslationReloadTask(int kind, @NonNull TextViewFeedFragment fragment) {
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.updateContent(true);
	}
}
