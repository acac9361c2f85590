package app.layout;

import android.view.View;

import com.evsanor.pressreader.android.view.LogoLoaderLayout;

/**
 * The views around the order screen's cover that are placed by the cover's size: the header the
 * cover sits in (tablet layouts only, else null), the wrapper of the cover image, and the logo
 * loader (null where the layout has none), whose logo shows only when {@link #adsProvider} has one.
 */
public final class LayoutHolder {
    /** Says whether there is a logo to show beside the cover. */
    public interface AdsProvider {
        boolean hasLogo();
    }

    public final View headerView;
    public final View imageWrapper;
    public final LogoLoaderLayout logoLayout;
    public final AdsProvider adsProvider;

    public LayoutHolder(View headerView, View imageWrapper, LogoLoaderLayout logoLayout, AdsProvider adsProvider) {
        this.headerView = headerView;
        this.imageWrapper = imageWrapper;
        this.logoLayout = logoLayout;
        this.adsProvider = adsProvider;
    }
}
