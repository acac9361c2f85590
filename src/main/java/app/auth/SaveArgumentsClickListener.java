/*
 * Button handler that reopens the authorization screen with the saved argument bundle, resolving
 * the activity from the controller's context, and dismisses the dialog only after that navigation
 * call returns.
 */
package app.auth;

import android.content.DialogInterface;
import android.os.Bundle;

import navigation.NavigationController;

public final class SaveArgumentsClickListener implements DialogInterface.OnClickListener {

    public final AuthorizationController controller;
    public final Bundle arguments;

    public SaveArgumentsClickListener(AuthorizationController controller, Bundle bundle) {
        this.controller = controller;
        this.arguments = bundle;
    }

    public final void onClick(DialogInterface dialog, int which) {
        controller.tracker.openAuthorization(NavigationController.ActivityResolver.find(controller.context), arguments, true);
        dialog.dismiss();
    }
}
