package presenter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * The presenter of a screen, kept across configuration changes: the screen sends it actions
 * ([onAction]) and collects its [state] (the latest state, so a recreated view gets it at once)
 * and its one-off [events].
 */
abstract class ScreenPresenter<S : ScreenState, A, E : ScreenEvent> : ViewModel() {

    /** The state before anything happened; read once, when the state flow is created. */
    protected abstract val initialViewState: S

    private val mutableState: MutableStateFlow<S> by lazy { MutableStateFlow(initialViewState) }
    private val eventChannel = Channel<E>(Channel.BUFFERED)

    val state: StateFlow<S>
        get() = mutableState

    val events: Flow<E> = eventChannel.receiveAsFlow()

    abstract fun onAction(action: A)

    fun send(state: S) {
        mutableState.value = state
    }

    fun sendEvent(event: E) {
        viewModelScope.launch { eventChannel.send(event) }
    }

    /** Releases what the presenter holds; called once the screen is gone for good. */
    open fun dispose() {
    }

    override fun onCleared() {
        dispose()
        eventChannel.close()
    }
}
