package util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch

/**
 * Sends [value] to the channel from a new coroutine of [scope], so the caller does not wait for a
 * receiver; nothing is sent once the scope is cancelled.
 */
fun <T> SendChannel<T>.post(scope: CoroutineScope, value: T) {
    scope.launch { send(value) }
}
