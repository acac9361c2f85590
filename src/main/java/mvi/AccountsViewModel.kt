package mvi

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * A screen's view model: the screen posts [ViewEvent]s, which [onEvent] handles; the view model
 * publishes its current state in [state] and one-off effects in [effects]. Both may be set from
 * any thread.
 */
abstract class AccountsViewModel : ViewModel() {

    /** The state [state] starts with; read once, on the first use of [state]. */
    abstract val initialState: SettingsItemSource

    private val mutableState by lazy { MutableStateFlow(initialState) }

    private val effectChannel = Channel<ViewEffect>(Channel.BUFFERED)

    val state: StateFlow<SettingsItemSource>
        get() = mutableState

    /** Each effect goes to one collector; effects sent while none collects wait for the next. */
    val effects: Flow<ViewEffect> = effectChannel.receiveAsFlow()

    abstract fun onEvent(event: ViewEvent)

    fun postEvent(event: ViewEvent) {
        onEvent(event)
    }

    fun setState(state: SettingsItemSource) {
        mutableState.value = state
    }

    fun emitAction(action: ViewEffect) {
        effectChannel.trySend(action)
    }
}
