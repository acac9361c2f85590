package fragmentactions;

import android.view.View;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.flow.TextViewFeedFragment;

import app.translation.Translator;
import app.translationsettings.TranslationMenu;

/**
 * The text view's translation badge: opens the translation menu for the language the feed is
 * translated into.
 */
public final class TranslationBadgeClickListener implements View.OnClickListener {

	@NonNull
	public final TextViewFeedFragment fragment;
	@NonNull
	public final Translator.Language language;

	public TranslationBadgeClickListener(@NonNull TextViewFeedFragment fragment, @NonNull Translator.Language language) {
		this.fragment = fragment;
		this.language = language;
	}

	@Override
	public final void onClick(View v) {
		new TranslationMenu(v.getContext(), language, new TextViewFeedFragment.AccountListener(fragment)).show(v);
	}
}
