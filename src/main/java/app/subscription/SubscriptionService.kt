package app.subscription

/**
 * The content server's subscription REST API (the JSON service of the app graph), created by
 * Retrofit from the app's network services (AppServices.createService). No endpoint of it is
 * called by the app yet.
 */
interface SubscriptionService
