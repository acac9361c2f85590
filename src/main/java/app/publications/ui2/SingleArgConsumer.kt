package app.publications.ui2

/**
 * Adapts a Kotlin lambda to io.reactivex.functions.Consumer and passes the value through unchanged.
 */
class SingleArgConsumer(
  private val action: (Any?) -> Unit
) : io.reactivex.functions.Consumer<Any?> {
  override fun accept(t: Any?) {
    action(t)
  }
}
