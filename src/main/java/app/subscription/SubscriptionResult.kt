package app.subscription

/**
 * The outcome of a subscription request, handed on unchanged as a SuccessResource
 * (ResultSubscriber).
 */
class SubscriptionResult
