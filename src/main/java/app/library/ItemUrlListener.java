/*
 * Appends a fixed query-string suffix to the body and adds the result to the held item's
 * licenseUrls; an empty holder is skipped.
 */
package app.library;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;
import app.di3.AppContext;
import ui.ImageSizes;
import display.DensityUtils;
import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.Locale;

public final class ItemUrlListener implements EndTextElementListener{

    public final AffiliationHolder target;
    public final Service service;

    public ItemUrlListener(AffiliationHolder target, Service service) {
        this.target = target;
        this.service = service;
    }

    public void end(String url) {
        MyLibraryItem self = (MyLibraryItem)target.value;
        if (self != null) {
            AppContext environment = AppContext.getInstance();
            // The suffix starts with "&", so the body must already carry a query string. The
            // suffix is filled with the client version, the service's activation number, the
            // device id, a thumbnail width of 768, and the width step nearest the slider image
            // height in density-independent pixels. Example: a 240 px height at density 2 gives
            // 120 before it is rounded to a step.
            String query = new StringBuilder(url).append(String.format(Locale.US,
                    "&clientVer=%s&activationNumber=%s&ClientNumber=%s&ClientAddress=00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00&thumbnailWidth=%s&optionalParameters=true||%s|1&statistics=",
                    environment.clientInfo.version,
                    service.activationNumber,
                    environment.clientInfo.deviceId,
                    768,
                    ImageSizes.nearestWidthStep((int) (environment.context.getResources().getDimensionPixelOffset
                            (R.dimen.slider_item_image_height) / DensityUtils.density))
            )).toString();
            self.licenseUrls.add(query);
        }
    }
};
