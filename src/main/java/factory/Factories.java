/*
 * Each method returns a new PlaceholderAdViewFactory on every call, so the default and alternate
 * paths give the same type.
 */
package factory;

import app.ads2.PlaceholderAdViewFactory;

public final class Factories {
    public static PlaceholderAdViewFactory createDefault() {
        return new PlaceholderAdViewFactory();
    }

    public static PlaceholderAdViewFactory createAlternate() {
        return new PlaceholderAdViewFactory();
    }
}
