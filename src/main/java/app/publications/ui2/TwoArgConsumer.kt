package app.publications.ui2

/**
 * Adapts a two-argument lambda to xu.b_2 and passes both values through unchanged.
 */
class TwoArgConsumer(
  private val action: (Any?, Any?) -> Unit
) : xu.b_2<Any?, Any?> {
  override fun accept(
    t: Any?,
    u: Any?
  ) {
    action(t, u)
  }
}
