/*
 * Sets the advertisement framework field of a KyMWebViewerLayout through Dagger's MembersInjector
 * contract. The injector keeps one provider, and each injectMembers call asks it for a value and
 * writes that value into the instance's field through the static helper.
 */
package com.evsanor.pressreader.android.oem.fragment.kym;

import dagger.MembersInjector;

import app.ads2.AdvertisementFramework;

import javax.inject.Provider;

public final class KyMWebViewerLayout_MembersInjector implements MembersInjector<KyMWebViewerLayout> {

    private final Provider<AdvertisementFramework> advertisementFrameworkProvider;

    public KyMWebViewerLayout_MembersInjector(Provider<AdvertisementFramework> advertisementFrameworkProvider) {
        this.advertisementFrameworkProvider = advertisementFrameworkProvider;
    }

    public static MembersInjector<KyMWebViewerLayout> create(
            Provider<AdvertisementFramework> advertisementFrameworkProvider) {
        return new KyMWebViewerLayout_MembersInjector(
                advertisementFrameworkProvider);
    }

    public static void injectAdvertisementFramework(KyMWebViewerLayout instance,
            AdvertisementFramework advertisementFramework) {
        // The field is written directly, so it must stay non-private and visible from this
        // package.
        instance.advertisementFramework = advertisementFramework;
    }

    @Override
    public void injectMembers(KyMWebViewerLayout instance) {
        // Calls get() once per injected instance, so whether two layouts share one framework
        // depends on the provider's scope.
        injectAdvertisementFramework(instance, advertisementFrameworkProvider.get());
    }
}
