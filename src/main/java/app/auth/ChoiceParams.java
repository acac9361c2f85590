package app.auth;

import java.util.List;

/**
 * What the service chooser needs to activate the service the user picks: the credentials the
 * sign-in started with and the names of the services to choose from.
 */
public final class ChoiceParams implements AuthorizationController.AuthMarker {
    public final AuthorizationController controller;
    public final String username;
    public final String password;
    public final String email;
    public final List choices;
    public final boolean remember;

    public ChoiceParams(AuthorizationController controller, String username, String password, String email, List choices, boolean remember) {
        this.controller = controller;
        this.username = username;
        this.password = password;
        this.email = email;
        this.choices = choices;
        this.remember = remember;
    }
}
