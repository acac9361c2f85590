package app.billing2

import app.billing.AccountRepository
import app.billing.BillingListener
import app.bundles.BundleCatalog
import app.catalog3.TrialEligibilityLoader
import app.config.AppConfiguration
import app.config.AppSettings
import app.books.catalog.ServiceStateTracker as SubscriptionRepository
import app.flow.UserProfileRepository

/**
 * Coordinating premium subscription related data and service operations.
 */
class PremiumCoordinator(
    val bundleRepository: BundleCatalog,
    val subscriptionRepository: SubscriptionRepository,
    val trialEligibilityService: TrialEligibilityLoader,
    val billingService: AccountRepository,
    val appConfiguration: AppConfiguration,
    val userProfileRepository: UserProfileRepository,
    val userSettings: AppSettings,
) {
    var sku: String = ""

    /** The cover image URL of the service's latest issue, as the plan loaders found it. */
    var thumbnailUrl: String? = null

    /**
     * The listener is attached only here, once per coordinator, and only if the configuration is
     * enabled at construction.
     */
    init {
        // Connects the billing client when the configuration enables it.
        if (appConfiguration.config.enabled) {
            billingService.billingClient.startConnection(
                BillingListener(billingService)
            )
        }

        // sku always starts empty on a new coordinator, after billing setup.
        sku = ""
    }
}
