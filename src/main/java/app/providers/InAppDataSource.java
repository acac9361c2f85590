package app.providers;

import java.util.List;
import java.util.Map;

import app.billing.AccountRepository;

import com.android.billingclient.api.ProductDetails;

import io.reactivex.Single;

/**
 * The store's data of in-app products: their details by sku, loaded from the app store's billing.
 */
public final class InAppDataSource {
    public final AccountRepository billingService;

    public InAppDataSource(AccountRepository billingService) {
        this.billingService = billingService;
    }

    /** The store's details of the given skus; products the store does not know are left out. */
    public Single<Map<String, ProductDetails>> getInAppData(List<String> skus) {
        return billingService.loadSkuDetails(skus);
    }
}
