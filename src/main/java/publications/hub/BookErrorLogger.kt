/*
 * Logs a throwable's message, or an empty string when it has none, at error level under the BOOK
 * tag.
 */
package publications.hub

object BookErrorLogger : (Throwable) -> Unit {
    override operator fun invoke(value: Throwable) {
        timber.log.Timber.Forest.tag("BOOK")
        timber.log.Timber.Forest.e(value.message.orEmpty())
    }
}
