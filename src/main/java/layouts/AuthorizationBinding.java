/*
 * Binds the sign-in layout's views into typed fields. inflate inflates the layout and hands its
 * root to bind. bind looks up each required view by id and wraps the three included layouts in
 * their own bindings. Callers use either inflate, or bind on a root that is already inflated.
 * Either way the result has every field non-null, or bind throws.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.bp.android.R;

/**
 * View binding of layout/authorization.xml, the sign-in screen, written by hand because this
 * build generates none. The flipper's pages: 0 the sign-in form with the providers, 1 the e-mail
 * page, 2 the password recovery form.
 */
public final class AuthorizationBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final ViewFlipper flipper;

    @NonNull
    public final AuthorizationFormBinding authorizationForm;

    @NonNull
    public final LinearLayout providers;

    @NonNull
    public final AuthorizationEmailPageBinding emailPage;

    @NonNull
    public final AuthorizationRecoveryFormBinding recoveryForm;

    private AuthorizationBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeButton,
                                 @NonNull ViewFlipper flipper, @NonNull AuthorizationFormBinding authorizationForm,
                                 @NonNull LinearLayout providers, @NonNull AuthorizationEmailPageBinding emailPage,
                                 @NonNull AuthorizationRecoveryFormBinding recoveryForm) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.flipper = flipper;
        this.authorizationForm = authorizationForm;
        this.providers = providers;
        this.emailPage = emailPage;
        this.recoveryForm = recoveryForm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AuthorizationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Inflating with attachToParent false still takes the layout params from parent, and
        // returns the layout's own root rather than parent, so bind gets the LinearLayout it casts
        // to.
        View root = inflater.inflate(R.layout.authorization, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static AuthorizationBinding bind(@NonNull View rootView) {
        // id is set before each lookup so that, when the chain falls through, it holds the id of
        // the view that was not found. For example, if the flipper is found but the authorization
        // form is not, id is R.id.authorization_form and the message names that view.
        int id = R.id.close_button;
        ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
        if (closeButton != null) {
            id = R.id.flipper;
            ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
            if (flipper != null) {
                id = R.id.authorization_form;
                // The included layouts are found as plain Views and passed to their own bind
                // methods, which look up their inner views in turn.
                View authorizationForm = ViewBindings.findChildViewById(rootView, id);
                if (authorizationForm != null) {
                    id = R.id.providers;
                    LinearLayout providers = ViewBindings.findChildViewById(rootView, id);
                    if (providers != null) {
                        id = R.id.email_page;
                        View emailPage = ViewBindings.findChildViewById(rootView, id);
                        if (emailPage != null) {
                            id = R.id.recovery_form;
                            View recoveryForm = ViewBindings.findChildViewById(rootView, id);
                            if (recoveryForm != null) {
                                // The cast relies on the layout's root being a LinearLayout, the
                                // type getRoot declares.
                                return new AuthorizationBinding((LinearLayout) rootView, closeButton, flipper,
                                        AuthorizationFormBinding.bind(authorizationForm), providers,
                                        AuthorizationEmailPageBinding.bind(emailPage),
                                        AuthorizationRecoveryFormBinding.bind(recoveryForm));
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name of the id that was last looked
        // up, the one that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
