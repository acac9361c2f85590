/*
 * On each AuthEvent, loads newspapers again and reuses any cached catalog.
 */
package app.catalog4

import app.events2.AuthEvent

class ReloadOnSecondEvent (val viewModel: PublicationsViewModel) : (AuthEvent) -> Unit {
    override fun invoke(authEvent: AuthEvent) {
        viewModel.loadNewspapers()
    }
}
