/*
 * Binds the password recovery form layout to its user-name field and recover button. inflate
 * expands the layout unattached, adds it to the parent itself when asked, and then passes the root
 * to bind. bind looks up both required children and builds the binding only when both exist, so
 * neither field is ever null. Callers read the fields directly and use getRoot as the form's view.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.bp.android.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding of layout/authorization_recovery_form.xml, the password recovery form of the
 * sign-in screen, written by hand because this build generates none.
 */
public final class AuthorizationRecoveryFormBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextInputLayout recoveryUserName;

    @NonNull
    public final Button recoverButton;

    private AuthorizationRecoveryFormBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout recoveryUserName,
                                             @NonNull Button recoverButton) {
        this.rootView = rootView;
        this.recoveryUserName = recoveryUserName;
        this.recoverButton = recoverButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AuthorizationRecoveryFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // Inflating with attachToParent false yields the layout's own root for bind to cast. When
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.authorization_recovery_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static AuthorizationRecoveryFormBinding bind(@NonNull View rootView) {
        // id always holds the view currently being looked up. If recovery_user_name is found but
        // recover_button is not, id is R.id.recover_button when the throw below names it.
        int id = R.id.recovery_user_name;
        TextInputLayout recoveryUserName = ViewBindings.findChildViewById(rootView, id);
        if (recoveryUserName != null) {
            id = R.id.recover_button;
            Button recoverButton = ViewBindings.findChildViewById(rootView, id);
            if (recoverButton != null) {
                // The cast assumes the layout's root is a LinearLayout; another root type throws
                // ClassCastException.
                return new AuthorizationRecoveryFormBinding((LinearLayout) rootView, recoveryUserName, recoverButton);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
