/*
 * Rx Consumer that passes each value to action, where kind 0 and every other kind make the same
 * call.
 */
package app.publications.ui2

class SwitchConsumer(
  private val action: (Any?) -> Unit,
  private val kind: Int
) : io.reactivex.functions.Consumer<Any?> {
  override fun accept(value: Any?) {
    when (kind) {
      0 -> action(value)
      else -> action(value)
    }
  }
}
