/*
 * Sends a universal-register request for the service, user name and password and turns the reply
 * into the services on offer. Handlers on the service-name and account-status elements fill a name
 * map and an email-permission flag while the reply is parsed. It returns null when no service name
 * came back. Otherwise it returns an AvailableServices with the map and the flag, and several
 * services are first sorted by display name.
 */
package app.auth;

import android.sax.Element;

import app.account.AffiliationHolder;
import app.catalog3.ApiRequest;
import app.services.AvailableServices;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Callable;

public final class UniversalRegisterTask implements Callable {
    public final AuthorizationController owner;

    public final String serviceName;

    public final String userName;

    public final String password;

    public UniversalRegisterTask(AuthorizationController owner, String serviceName, String userName, String password) {
        this.owner = owner;
        this.serviceName = serviceName;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public final Object call() {
        AuthPresenter authPresenter = this.owner.accountStore;
        String token = this.owner.token;
        HashMap<String, String> hashMap = new HashMap<>(1);
        boolean bool = false;
        ApiRequest apiRequest = new ApiRequest("universal-register", false);
        apiRequest.cacheable = false;
        // The body is the presenter's register request built with an empty fourth argument,
        // followed by a resend-issues element set to 0.
        apiRequest.body = new StringBuilder().append(authPresenter.buildRegisterRequest(this.serviceName, this.userName, this.password, "")).append("<resend-issues>0</resend-issues>").toString();
        AffiliationHolder affiliationHolder1 = new AffiliationHolder();
        // The flag starts false, so it has a value even when no account-status element is parsed.
        AffiliationHolder affiliationHolder2 = new AffiliationHolder(Boolean.valueOf(false));
        // The handlers are attached before execute because the map and the flag are read right
        // after execute returns.
        Element serviceNameElement = apiRequest.root.getChild("service-name");
        serviceNameElement.setStartElementListener(new ServiceNameListener(affiliationHolder1));
        serviceNameElement.setEndTextElementListener(new ServiceNameCollector((HashMap)hashMap, affiliationHolder1));
        apiRequest.root.getChild("account-status").setStartElementListener(new EmailPermissionListener(affiliationHolder2));
        apiRequest.execute(null, token);
        if (hashMap.isEmpty())
            return null;
        // A single service needs no sorting, so the map is wrapped as it is.
        if (hashMap.size() == 1) {
            if (affiliationHolder2.value != null)
                bool = ((Boolean)affiliationHolder2.value).booleanValue();
            return new AvailableServices(hashMap, bool);
        }
        // Several services: order them by display name
        LinkedList<Map.Entry<String, String>> linkedList = new LinkedList<>(hashMap.entrySet());
        Collections.sort(linkedList, new ValueComparator());
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        Iterator<Map.Entry<String, String>> iterator = linkedList.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            linkedHashMap.put((String)entry.getKey(), (String)entry.getValue());
        }
        return new AvailableServices(linkedHashMap, ((Boolean)affiliationHolder2.value).booleanValue());
    }
}
