package com.evsanor.pressreader.android.core;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;

import java.io.Serializable;

import app.account.SubscriptionState;

/**
 * A content service the app reads from: its name and address, and the account the user holds on
 * it. ServiceManager keeps the list; requests are sent to {@link #baseUrl}.
 */
public class Service implements Serializable {

    /** How the account on the service was made. */
    public enum AccountType {
        Anonymous,
        Device,
        RegisteredUser
    }

    /** The signed-in user's profile on the service. */
    public static class UserInfo implements Serializable {
        public String profileId;

        /** The profile is known by its id; null until the account is loaded. */
        public String getProfile() {
            return profileId;
        }
    }

    public long id;
    public String name;
    public String baseUrl;
    public AccountType accountType = AccountType.Anonymous;
    public String userName;
    public transient String password;
    public String identity;
    public String activationNumber;
    public long accountId;
    public String userId;
    public String userGuid;
    public String authId;
    public UserInfo userInfo;
    /** The address of the user's profile picture; null when the account has none. */
    public String avatarUrl;
    public boolean authorized;
    /** The service of the app's main account; it is sent the device's advertising ids. */
    public boolean primary;
    /** The account may read every publication without limits. */
    public boolean unlimited;
    public boolean offline;
    public boolean disabled;
    public boolean localServer;
    public boolean customEnvironment;
    public boolean externalAccount;
    public boolean quickRefresh;
    public boolean settingsSyncEnabled;
    public boolean bookmarksSupported = true;
    public boolean pageSetsSupported;
    public boolean sharingRestricted;
    public boolean shareIdentityWithReader;
    /** The service lets a hotspot (mirovik) account sponsor its access. */
    public boolean supportsMirovik;
    /** Reachability weight; a change of the summed weights makes reachability probe again. */
    public long weight = 1;
    /** When the service last answered, in ms. */
    public long lastSeen;
    public transient SubscriptionState subscriptionState;
    public transient TrialEligibilityResponse trialEligibilityResponse;

    public Service() {
    }

    public Service(long id, String name, String baseUrl) {
        this.id = id;
        this.name = name;
        this.baseUrl = baseUrl;
    }

    public long getId() {
        return id;
    }

    public long getServiceId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String name() {
        return name;
    }

    public String getServiceName() {
        return name;
    }

    public String displayName() {
        return name;
    }

    /** Services with the same key share a server, so reachability probes them as one group. */
    public String getKey() {
        return baseUrl != null ? baseUrl : name;
    }

    public String getServiceKey() {
        return getKey();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getPassword() {
        return password;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public String getUserKey() {
        return userId != null ? userId : userGuid;
    }

    public String getActivationId() {
        return activationNumber;
    }

    /** The activation id as it goes into urls; empty when the service has none. */
    public String idString() {
        return activationNumber != null ? activationNumber : "";
    }

    /** The service's id, unique among the known services. */
    public long getUniqueId() {
        return id;
    }

    /** A disabled service is hidden from the reader; an enabled one shows. */
    public boolean isVisible() {
        return !disabled;
    }

    public boolean isPrimary() {
        return primary;
    }

    /** Only the primary service is sent the device's advertising and vendor ids. */
    public boolean allowsDeviceIds() {
        return isPrimary();
    }

    /** The name the service's requests are addressed by (ServiceManager.getService). */
    public String getEndpoint() {
        return name;
    }

    public boolean isUnlimited() {
        return unlimited;
    }

    /** The account reads only some publications (the opposite of {@link #isUnlimited()}). */
    public boolean isLimited() {
        return !unlimited;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public boolean isAnonymous() {
        return accountType != AccountType.RegisteredUser;
    }

    public boolean isDeviceAccount() {
        return accountType == AccountType.Device;
    }

    public boolean isLoginRequired() {
        return accountType == AccountType.RegisteredUser;
    }

    public boolean isExternalAccount() {
        return externalAccount;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isConnected() {
        return !offline;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isEnabled() {
        return !disabled;
    }

    public boolean getEnabled() {
        return !disabled;
    }

    public boolean isActive() {
        return !disabled && authorized;
    }

    public boolean getActive() {
        return isActive();
    }

    /** Ready for requests: enabled, with its server address known. */
    public boolean getReady() {
        return !disabled && baseUrl != null && !baseUrl.isEmpty();
    }

    /** Client apps can be served: ready for requests, so its client config can be fetched. */
    public boolean getHasAppsEnabled() {
        return getReady();
    }

    public boolean isLocal() {
        return localServer;
    }

    /** A local server answers for itself only; the others are probed in groups. */
    public boolean isGroupable() {
        return !localServer;
    }

    public boolean isCustomEnvironment() {
        return customEnvironment;
    }

    public boolean isQuickRefresh() {
        return quickRefresh;
    }

    public boolean isSettingsSyncEnabled() {
        return settingsSyncEnabled;
    }

    public boolean supportsPageSets() {
        return pageSetsSupported;
    }

    public boolean getShareIdentityWithReader() {
        return shareIdentityWithReader;
    }

    public void updateShareIdentityWithReader(boolean share) {
        shareIdentityWithReader = share;
    }

    public SubscriptionState getSubscriptionState() {
        return subscriptionState;
    }

    public SubscriptionState getSubscription() {
        return subscriptionState;
    }

    public SubscriptionState getSubscriptionInfo() {
        return subscriptionState;
    }

    public SubscriptionState getSubscriptionStatus() {
        return subscriptionState;
    }

    @Override
    public String toString() {
        return "Service{id=" + id + ", name=" + name + ", baseUrl=" + baseUrl + ", authorized=" + authorized + "}";
    }
}
