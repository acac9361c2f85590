/*
 * Binds the cover layout. inflate() inflates it and passes the root to bind(), which finds the
 * single image child and pairs it with the root card. The card is exposed both through getRoot()
 * and as the public card field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.bp.android.R;

/**
 * View binding of layout/cover.xml, written by hand because this build generates none: a cover
 * image inside a card.
 */
public final class CoverBinding implements ViewBinding {

    @NonNull
    private final CardView rootView;

    @NonNull
    public final CardView card;

    @NonNull
    public final ImageView image;

    private CoverBinding(@NonNull CardView rootView, @NonNull ImageView image) {
        this.rootView = rootView;
        this.card = rootView;
        this.image = image;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that bind() gets the card rather than the parent; any attaching
        // is done afterwards by addView.
        View root = inflater.inflate(R.layout.cover, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static CoverBinding bind(@NonNull View rootView) {
        int id = R.id.image;
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image != null) {
            // The cast requires a CardView root; a root of another type throws ClassCastException
            // even when the image is present.
            return new CoverBinding((CardView) rootView, image);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
