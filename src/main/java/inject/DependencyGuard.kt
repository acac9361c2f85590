package inject

/**
 * The check a screen makes on what the app component hands it: a component method must not return
 * null.
 */
object DependencyGuard {
    @JvmStatic
    fun <T> requireProvided(value: T?): T =
        value ?: throw NullPointerException("Cannot return null from a non-@Nullable component method")
}
