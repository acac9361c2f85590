package app.account;

import app.di3.AppContext;

/**
 * The feature switches of the configuration that the feeds read.
 */
public final class Features {

    private Features() {
    }

    /**
     * Whether the feeds lay their articles out on the page (the smart layout): each article's main
     * image is picked to fit the page before the list shows.
     */
    public static boolean isEnabled() {
        return AppContext.getInstance().getAppConfiguration().features.smartLayout;
    }
}
