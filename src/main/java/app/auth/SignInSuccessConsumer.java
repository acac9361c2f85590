package app.auth;

/**
 * Once the sign-in session is open, signs the user in with it: the account's service is loaded
 * and reported (ServiceLoadedConsumer, with whether the answer asks for the account's e-mail
 * permissions); a failure goes to AuthErrorHandler, which offers to try
 * again with the same credentials.
 */
public final class SignInSuccessConsumer implements io.reactivex.functions.Consumer {
    public final AuthorizationController controller;
    public final String login;
    public final String password;
    public final String clientId;

    public SignInSuccessConsumer(AuthorizationController controller, String login, String password, String clientId) {
        this.controller = controller;
        this.login = login;
        this.password = password;
        this.clientId = clientId;
    }

    @Override
    public void accept(Object sessionId) {
        AuthorizationController controller = this.controller;
        io.reactivex.Single<Object> request = new io.reactivex.internal.operators.single.SingleFromCallable<Object>(
                new ActivateServiceTask(controller, controller.service, login, password))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        io.reactivex.internal.observers.ConsumerSingleObserver<Object> observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(
                service -> new ServiceLoadedConsumer(controller, controller.accountStore.needEmailPermissions).accept(service),
                new AuthErrorHandler(controller, login, password, clientId));
        request.subscribe(observer);
        // Replaces the session request, so cancelRequest stops the sign-in that follows it.
        controller.setPendingRequest(observer);
    }
}
