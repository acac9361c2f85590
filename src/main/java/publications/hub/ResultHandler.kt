package publications.hub

import app.account.SubscriptionState

internal class ResultHandler(private val viewModel: PublicationViewModel) :
    Function1<SubscriptionState, Unit> {
        override fun invoke(p1: SubscriptionState) {
            // The state is attached only while a request exists, but sign-in is flagged
            // regardless.
            viewModel.currentRequest?.serviceInfo = p1
            viewModel.needsSignIn.value = true
        }
    }
