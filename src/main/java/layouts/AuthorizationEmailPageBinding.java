/*
 * Binds the e-mail page layout to a typed field so callers can reach its input without their own
 * lookups. inflate expands the layout without attaching it, adds it to the parent itself when
 * asked, and then passes the root to bind. bind finds the one required child and wraps it together
 * with the root. Callers read emailInput directly and use getRoot as the page's view.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.bp.android.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding of layout/authorization_email_page.xml, the e-mail page of the sign-in screen,
 * written by hand because this build generates none.
 */
public final class AuthorizationEmailPageBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextInputLayout emailInput;

    private AuthorizationEmailPageBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout emailInput) {
        this.rootView = rootView;
        this.emailInput = emailInput;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AuthorizationEmailPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root rather than parent,
        // which bind needs because it casts that root. When attachToParent is true, parent must be
        // non-null or addView throws.
        View root = inflater.inflate(R.layout.authorization_email_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException when the layout lacks the e-mail field. */
    @NonNull
    public static AuthorizationEmailPageBinding bind(@NonNull View rootView) {
        // The id is kept in a variable so the failure path can report it by resource name, of the
        // form package:id/email_input.
        int id = R.id.email_input;
        TextInputLayout emailInput = ViewBindings.findChildViewById(rootView, id);
        if (emailInput != null) {
            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new AuthorizationEmailPageBinding((LinearLayout) rootView, emailInput);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
