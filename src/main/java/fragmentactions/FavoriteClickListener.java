package fragmentactions;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.catalog.Publication2;
import com.evsanor.pressreader.android.flow.TextViewFeedFragment;

import app.catalog3.MyNewspapersRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Ref;

/**
 * The text view's favorite button: toggles the publication in the reader's newspapers
 * (the isHidden flag marks a favorite) and, once stored, updates the flag and the icon. Does
 * nothing without a publication.
 */
public final class FavoriteClickListener implements View.OnClickListener {

	@NonNull
	public final Ref.ObjectRef<Publication2> publicationRef;
	@NonNull
	public final TextViewFeedFragment fragment;
	@NonNull
	public final ImageView button;

	public FavoriteClickListener(@NonNull Ref.ObjectRef<Publication2> publicationRef, @NonNull TextViewFeedFragment fragment, @NonNull ImageView button) {
		this.publicationRef = publicationRef;
		this.fragment = fragment;
		this.button = button;
	}

	@Override
	public final void onClick(View v) {
		final Publication2 publication = publicationRef.element;
		if (publication == null) {
			return;
		}
		final boolean favorite = !publication.isHidden;
		fragment.getSubscription().add(new MyNewspapersRepository().setMyNewspaperByCid(fragment.getService(), publication.cid, favorite)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(() -> {
				publication.isHidden = favorite;
				button.setImageResource(favorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty);
			}, new app.gallery.ErrorLogConsumer()));
	}
}
