/*
 * Callable that signs out the given service, if any, then registers the named service under the
 * repository lock unless it is already present and authorized, and returns that service. The
 * request body is built from XML fragments: the escaped service name, the credentials from
 * buildCredentials with any social fields, a resend flag of 0, then the device advertising and
 * vendor ids. The session token is read from the controller when call runs.
 */
package app.auth;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.InvalidResponseException;

import java.util.concurrent.Callable;

import app.catalog3.ApiRequest;

public final class RegisterServiceCall implements Callable {

    public final AuthorizationController controller;
    public final Service service;
    public final String serviceName;
    public final String email;
    public final String password;
    public final String token;
    public final String socialIdentifier;
    public final String signature;
    public final String signatureTimestamp;
    public final String socialData;

    public RegisterServiceCall(AuthorizationController controller, Service service, String serviceName, String email, String password, String token) {
        this.controller = controller;
        this.service = service;
        this.serviceName = serviceName;
        this.email = email;
        this.password = password;
        this.token = token;
        this.socialIdentifier = null;
        this.signature = null;
        this.signatureTimestamp = null;
        this.socialData = null;
    }

    @Override
    public final Object call() throws InvalidResponseException {
        if (service != null) {
            // Sign-out happens outside the lock, before the lookup.
            controller.accountStore.signOut(service, false);
        }
        AuthPresenter repository = controller.accountStore;
        String sessionToken = controller.token;
        Service registered;
        // Holding repository.lock makes the lookup and the registration one step for other code
        // that locks the same object, so two such calls do not both register the same name.
        synchronized (repository.lock) {
            registered = repository.serviceManager.getServiceByName(serviceName);
            // Register only when the service is missing or not yet authorized
            if (registered == null || !registered.isAuthorized()) {
                // Each present social field appends its element in a fixed order: identifier,
                // signature, timestamp, then data; absent fields add nothing, so with all four
                // null extraXml is empty.
                String socialXml = "";
                if (socialIdentifier != null) {
                    socialXml = "<social-identifier>" + socialIdentifier + "</social-identifier>";
                }
                if (signature != null) {
                    socialXml = socialXml + "<signature>" + signature + "</signature>";
                }
                if (signatureTimestamp != null) {
                    socialXml = socialXml + "<signature-timestamp>" + signatureTimestamp + "</signature-timestamp>";
                }
                String extraXml = socialData != null ? socialXml + "<social-data>" + socialData + "</social-data>" : socialXml;
                // Replaces & first so the entities added afterwards are not escaped again; "a<b&c"
                // becomes "a&lt;b&amp;c".
                String body = "<service-name>" + serviceName.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</service-name>"
                        + repository.buildCredentials(email, password, token, extraXml)
                        + "<resend-issues>0</resend-issues>";
                body = body + "<advertising-id>" + repository.deviceInfo.advertisingId + "</advertising-id>";
                body = body + "<vendor-id>" + repository.deviceInfo.vendorId + "</vendor-id>";
                ApiRequest request = new ApiRequest("universal-register", false);
                request.cacheable = false;
                request.body = body;
                // The result replaces registered, so the caller receives the newly registered
                // service.
                registered = repository.register(sessionToken, token, request, Service.AccountType.RegisteredUser);
            }
        }
        // Returns the existing service when it was already authorized, otherwise whatever register
        // returned.
        return registered;
    }
}
