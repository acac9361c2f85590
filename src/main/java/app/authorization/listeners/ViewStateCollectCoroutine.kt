/*
 * Renders every state from the flow on the fragment, creating a new ViewStateRenderCoroutine for
 * each state.
 */
package app.authorization.listeners

import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class ViewStateCollectCoroutine(
    private val flow: Flow<AuthorizationState>,
    private val fragment: AuthorizationFragment
) {
    suspend fun collect() {
        // collectLatest cancels the block for an older state once a newer one arrives.
        flow.collectLatest {
            ViewStateRenderCoroutine(fragment).render(it)
        }
    }
}
