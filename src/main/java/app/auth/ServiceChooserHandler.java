/*
 * Takes the services offered for a user name and decides what happens next. It drops services this
 * user already holds, then shows an error if none remain, activates directly if one remains, or
 * shows a chooser listing the rest by display name. The map's keys are service names and its
 * values the display names shown to the user. Progress is hidden before any dialog or activation.
 * A null map ends authorization.
 */
package app.auth;

import android.content.Context;


import app.account.AffiliationHolder;
import io.reactivex.functions.Consumer;
import app.listeners2.MainServiceLoader;
import app.services.AvailableServices;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.auth.AuthorizationException;

import java.util.ArrayList;
import java.util.HashMap;

public final class ServiceChooserHandler implements Consumer<Object> {
    public final AuthorizationController owner;

    public final String userName;

    public final String password;

    public final String serviceName;

    public ServiceChooserHandler(AuthorizationController owner, String userName, String password, String serviceName) {
        this.owner = owner;
        this.userName = userName;
        this.password = password;
        this.serviceName = serviceName;
    }

    @Override
    public final void accept(Object object) {
        AvailableServices availableServices = (AvailableServices)object;
        AuthorizationController authSession = this.owner;
        HashMap<String, String> services = availableServices.services;
        if (services != null) {
            // Skip services already authorized for this user
            ArrayList<String> arrayList = new ArrayList<>();
            for (String name : services.keySet()) {
                Service service = authSession.serviceManager.getService(name);
                // A name is kept when no service exists for it, the service needs no login, its
                // stored user differs from this one ignoring case, or it is not authorized.
                // Example: if a, b and c are offered and only a is authorized for this same user,
                // the list becomes b and c.
                if (service == null || !service.isLoginRequired() || !service.userName.equalsIgnoreCase(this.userName) || !service.authorized)
                    arrayList.add(name);
            }
            authSession.hideProgress();
            // This error is reached only when the offer is not empty and every offered service is
            // already active for this user.
            if (services.size() > 0 && arrayList.isEmpty()) {
                String message = authSession.context.getString(R.string.error_user_name_is_already_activated);
                if (authSession.errorsAreFatal) {
                    new AuthorizationException(message);
                    authSession.finishAuthorization();
                    return;
                }
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(authSession.context);
                builder.setTitle(R.string.error_dialog_title);
                builder.setMessage(message);
                builder.setPositiveButton(authSession.context.getString(R.string.btn_ok), new DismissDialogListener());
                builder.show();

                return;
            }
            // With exactly one service left, for example c from an offer of a and c where a is
            // already held, it is activated directly and no chooser appears.
            if (arrayList.size() == 1) {
                authSession.activateService(this.userName, this.password, this.serviceName, availableServices.needEmailPermissions, arrayList.get(0));

                return;
            }
            // Display names are looked up in list order, so item i in the chooser matches index i
            // of the list that is passed to ChoiceParams.
            String[] arrayOfString = new String[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++)
                arrayOfString[i] = services.get(arrayList.get(i));
            MainServiceLoader mainServiceLoader = authSession.helper;
            // The chooser needs the helper; without it, authorization ends instead of prompting.
            if (mainServiceLoader != null) {
                ChoiceParams choiceParams = new ChoiceParams(authSession, this.userName, this.password, this.serviceName, arrayList, availableServices.needEmailPermissions);
                AuthorizationController chooserSession = (AuthorizationController)mainServiceLoader.target;
                // Each chooser gets a new flag that starts false and is handed to the selection
                // listener.
                AffiliationHolder done = new AffiliationHolder(Boolean.valueOf(false));
                Context context = chooserSession.context;
                // The dialog is built on the context of the loader's target controller, not on
                // this handler's owner.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
                String title = context.getString(R.string.authorization_select_service);
                builder.setTitle(title);
                ChoiceSelectListener selectListener = new ChoiceSelectListener(done, choiceParams);
                builder.setItems(arrayOfString, selectListener);
                builder.show();
                return;
            }
            new AuthorizationException("serviceChooser is null");
            authSession.finishAuthorization();
            return;
        }
        authSession.hideProgress();
        new AuthorizationException("No Services");
        authSession.finishAuthorization();
    }
}
