/*
 * Binds the sign-in form layout to six typed child views: the login and password fields, the user
 * name editor, the sign-in and trial buttons and the forgot-password text. inflate expands the
 * layout unattached, adds it to the parent itself when asked, and then hands the root to bind.
 * bind looks up each required id in turn and builds the binding only once every view has been
 * found, so a binding never holds a null view. Callers read the public fields directly and use
 * getRoot as the form's view.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.bp.android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding of layout/authorization_form.xml, the user name and password form of the sign-in
 * screen, written by hand because this build generates none. userNameInput is the login field's
 * editor.
 */
public final class AuthorizationFormBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextInputLayout login;

    @NonNull
    public final TextInputEditText userNameInput;

    @NonNull
    public final TextInputLayout password;

    @NonNull
    public final Button signInButton;

    @NonNull
    public final TextView forgotPassword;

    @NonNull
    public final Button trialButton;

    private AuthorizationFormBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout login,
                                     @NonNull TextInputEditText userNameInput, @NonNull TextInputLayout password,
                                     @NonNull Button signInButton, @NonNull TextView forgotPassword,
                                     @NonNull Button trialButton) {
        this.rootView = rootView;
        this.login = login;
        this.userNameInput = userNameInput;
        this.password = password;
        this.signInButton = signInButton;
        this.forgotPassword = forgotPassword;
        this.trialButton = trialButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AuthorizationFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // attachToParent false makes inflate return the layout root rather than parent, so bind
        // gets the view it casts. A true attachToParent with a null parent fails in addView.
        View root = inflater.inflate(R.layout.authorization_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static AuthorizationFormBinding bind(@NonNull View rootView) {
        // id is reassigned just before each lookup. When a lookup returns null, control falls out
        // of the nesting with id still naming the missing view. For example, if login and
        // user_name_input are found but password is not, id equals R.id.password at the throw.
        // Changing the order of the lookups changes which missing view is reported first.
        int id = R.id.login;
        TextInputLayout login = ViewBindings.findChildViewById(rootView, id);
        if (login != null) {
            id = R.id.user_name_input;
            TextInputEditText userNameInput = ViewBindings.findChildViewById(rootView, id);
            if (userNameInput != null) {
                id = R.id.password;
                TextInputLayout password = ViewBindings.findChildViewById(rootView, id);
                if (password != null) {
                    id = R.id.sign_in_button;
                    Button signInButton = ViewBindings.findChildViewById(rootView, id);
                    if (signInButton != null) {
                        id = R.id.forgot_password;
                        TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
                        if (forgotPassword != null) {
                            id = R.id.trial_button;
                            Button trialButton = ViewBindings.findChildViewById(rootView, id);
                            if (trialButton != null) {
                                // The root must be a LinearLayout, or this cast throws
                                // ClassCastException even though all six children were found.
                                return new AuthorizationFormBinding((LinearLayout) rootView, login, userNameInput,
                                        password, signInButton, forgotPassword, trialButton);
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when some lookup returned null. getResourceName turns the id into a
        // readable name such as package:id/password for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
