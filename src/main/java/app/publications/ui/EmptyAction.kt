/*
 * A shared zero-argument action that does nothing when invoked.
 */
package app.publications.ui

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
