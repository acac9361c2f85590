package com.evsanor.pressreader.android.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the content services the user has accounts on, which of them is selected, and stores
 * them in the app's preferences.
 */
public class ServiceManager {
    private static final String PREFS = "services";
    private static final String KEY_SERVICES = "services";
    private static final String KEY_SELECTED = "selected_service";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    private final List<Service> services = new CopyOnWriteArrayList<>();
    /** The name of the service used when the user picked none. */
    private final String defaultServiceName;
    private String selectedServiceName;

    public ServiceManager(Context context, String defaultServiceName) {
        this.preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.defaultServiceName = defaultServiceName;
        String json = preferences.getString(KEY_SERVICES, null);
        if (json != null) {
            List<Service> stored = gson.fromJson(json, new TypeToken<List<Service>>() { }.getType());
            if (stored != null) {
                services.addAll(stored);
            }
        }
        selectedServiceName = preferences.getString(KEY_SELECTED, null);
    }

    /** The preferences the services are stored in. */
    public SharedPreferences getPreferences() {
        return preferences;
    }

    /** Adds a service, or replaces the known one of the same name, and stores the list. */
    public void addService(Service service) {
        Service known = find(service.name);
        if (known != null) {
            services.set(services.indexOf(known), service);
        } else {
            services.add(service);
        }
        save();
        if (known == null) {
            // A service new to the device is announced as start() announces the stored ones.
            bus.EventBus.getInstance().post(new app.events2.ServicePair(service, null));
        }
    }

    public void save() {
        preferences.edit()
                .putString(KEY_SERVICES, gson.toJson(new ArrayList<>(services)))
                .putString(KEY_SELECTED, selectedServiceName)
                .apply();
    }

    public List<Service> getServices() {
        return new ArrayList<>(services);
    }

    public List<Service> getKnownServices() {
        return getServices();
    }

    public int getServicesCount() {
        return services.size();
    }

    /** The services that are not switched off. */
    public List<Service> activeServices() {
        List<Service> result = new ArrayList<>();
        for (Service service : services) {
            if (!service.disabled) {
                result.add(service);
            }
        }
        return result;
    }

    /**
     * The service of that name; with no name, the current one (an article or item that names no
     * service is the current service's: ArticlePopupPresenter.getService, ActionsConfig.forArticle).
     */
    public Service getService(String name) {
        if (name == null) {
            return getCurrentService();
        }
        return find(name);
    }

    /** The known service of that name, or null. */
    private Service find(String name) {
        if (name == null) {
            return null;
        }
        for (Service service : services) {
            if (name.equals(service.name)) {
                return service;
            }
        }
        return null;
    }

    public Service getServiceByName(String name) {
        return getService(name);
    }

    public Service findService(String name) {
        return getService(name);
    }

    /** The named service when known, else the current one. */
    public Service resolveService(String name) {
        Service service = getService(name);
        return service != null ? service : getCurrentService();
    }

    public Service getService() {
        return getCurrentService();
    }

    public boolean isSupported(Service service) {
        return service != null && services.contains(service);
    }

    public void setEnabled(Service service, boolean enabled) {
        service.disabled = !enabled;
    }

    public void selectService(String name, boolean save) {
        selectedServiceName = name;
        if (save) {
            save();
        }
    }

    /** The default service: the one named in the app's general info, else the first one. */
    public Service getDefaultService() {
        Service service = find(defaultServiceName);
        if (service == null && !services.isEmpty()) {
            service = services.get(0);
        }
        return service;
    }

    public Service getDemoService() {
        return getDefaultService();
    }

    /** The service the user selected, else the default one. */
    public Service getCurrentService() {
        Service service = find(selectedServiceName);
        return service != null ? service : getDefaultService();
    }

    public Service currentService() {
        return getCurrentService();
    }

    public Service getActiveService() {
        return getCurrentService();
    }

    public Service activeService() {
        return getCurrentService();
    }

    public Service getSelectedService() {
        return getCurrentService();
    }

    public Service service() {
        return getCurrentService();
    }

    public Service getCurrent() {
        return getCurrentService();
    }

    public Service selectedService() {
        return getCurrentService();
    }

    public Service getAccount() {
        return getCurrentService();
    }

    public Service forName(String name) {
        return getService(name);
    }

    public Service findByName(String name) {
        return getService(name);
    }

    public Service getService(long id) {
        for (Service service : services) {
            if (service.id == id) {
                return service;
            }
        }
        return null;
    }

    public Service find(Long id) {
        return id != null ? getService(id.longValue()) : null;
    }

    /** Whether the user is signed in to the current service with an account of their own. */
    public boolean isSignedIn() {
        Service service = getCurrentService();
        return service != null && service.authorized && !service.isAnonymous();
    }

    public boolean isLoggedIn() {
        return isSignedIn();
    }

    public boolean isGuest() {
        return !isSignedIn();
    }

    public boolean isAuthorized() {
        Service service = getCurrentService();
        return service != null && service.authorized;
    }

    public boolean isSubscribed(Service service) {
        return service != null && service.subscriptionState != null && service.subscriptionState.isActive();
    }

    /** Whether the current service's account holds an active subscription. */
    public boolean isPremium() {
        return isSubscribed(getCurrentService());
    }

    /**
     * Announces the services kept from an earlier run on the event bus, so the parts that follow
     * a service (its remote settings, the trackers) begin with them.
     */
    public void start() {
        for (Service service : services) {
            bus.EventBus.getInstance().post(new app.events2.ServicePair(service, null));
        }
    }

    /** Drops the subscription states the services hold, so they are loaded again. */
    public void refresh() {
        for (Service service : services) {
            service.subscriptionState = null;
        }
    }

    /** The first service the user is signed in to, else the current one. */
    public Service getPrimaryService() {
        for (Service service : services) {
            if (service.authorized) {
                return service;
            }
        }
        return getCurrentService();
    }
}
