package app.publications.ui2

/**
 * Adapts a two-argument lambda to io.reactivex.functions.BiConsumer and passes both values through unchanged.
 */
class TwoArgConsumer(
  private val action: (Any?, Any?) -> Unit
) : io.reactivex.functions.BiConsumer<Any?, Any?> {
  override fun accept(
    t: Any?,
    u: Any?
  ) {
    action(t, u)
  }
}
