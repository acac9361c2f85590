package app.publications.ui2

/**
 * Adapts a Kotlin lambda to xu.e_2 and passes the value through unchanged.
 */
class SingleArgConsumer(
  private val action: (Any?) -> Unit
) : xu.e_2<Any?> {
  override fun accept(t: Any?) {
    action(t)
  }
}
