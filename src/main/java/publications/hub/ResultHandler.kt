/*
 * Stores the subscription state on the current request, if there is one, and then always sets
 * needsSignIn.
 */
package publications.hub

import app.account.SubscriptionState

internal class ResultHandler(private val viewModel: PublicationViewModel) :
    Function1<SubscriptionState, Unit> {
        override fun invoke(subscriptionState: SubscriptionState) {
            viewModel.currentRequest?.serviceInfo = subscriptionState
            viewModel.needsSignIn.value = true
        }
    }
