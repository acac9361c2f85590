/*
 * Collects the authorization state flow only while the lifecycle owner is RESUMED and renders each
 * state on the fragment.
 */
package app.authorization.listeners

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationState
import kotlinx.coroutines.flow.Flow

class ViewModelCollectCoroutine(private val lifecycleOwner: LifecycleOwner,
                                private val flow: Flow<AuthorizationState>,
                                private val fragment: AuthorizationFragment) {

    suspend fun collect() {
        // repeatOnLifecycle starts a fresh collector each time RESUMED is reached and cancels it
        // on leaving that state; collect() suspends until the owner is destroyed.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            ViewStateCollectCoroutine(flow, fragment).collect()
        }
    }
}
