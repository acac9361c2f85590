package analytics2

import io.reactivex.functions.Consumer
import timber.log.Timber

/** Receives the end of [BrazeCallable]'s start-up work: whether Braze had a user then. */
object BrazeConsumer : Consumer<Boolean> {
    override fun accept(hasUser: Boolean) {
        Timber.d("Braze started, user known: %s", hasUser)
    }
}
