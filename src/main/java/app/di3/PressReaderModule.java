package app.di3;

import app.ads2.AdvertisementFramework;

/**
 * The root component's ad module: the factory that builds the feed's ad views, and a second one
 * for the other ad slots.
 */
public final class PressReaderModule {
    public final AdvertisementFramework advertisementFramework;
    public final AdvertisementFramework alternateAdvertisementFramework;

    public PressReaderModule(AdvertisementFramework advertisementFramework, AdvertisementFramework alternateAdvertisementFramework) {
        this.advertisementFramework = advertisementFramework;
        this.alternateAdvertisementFramework = alternateAdvertisementFramework;
    }
}
