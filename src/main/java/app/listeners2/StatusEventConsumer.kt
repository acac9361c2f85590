/*
 * Handles player state events for [target] as a PlayerController, and also forwards RxJava
 * function calls to [target] as a one-argument function. Events of type NONE are ignored. Any
 * other event is passed to onStateChanged, after an idle ExternalPlayer has been replaced.
 */
package app.listeners2

import android.os.Handler
import app.events.StateEvent
import app.events.StateType
import app.player.ExternalPlayer
import app.player.HandlerPlayer

/**
 * Shared callback; [target] is cast according to the role in which the instance is used.
 */
class StatusEventConsumer(@JvmField val target: Any?) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any, Any?> {
    override fun accept(event: Any?) {
        val stateEvent = event as StateEvent
        val controller = target as PlayerController
        if (stateEvent.type != StateType.NONE) {
            val source = controller.source
            // The player is replaced only when a source exists and is not playing.
            if (source != null && !source.isPlaying()) {
                val player = controller.player
                // Replace the external player with a handler based one
                if (player is ExternalPlayer) {
                    // The old player is released before the handler-backed one is stored and
                    // initialised, with an empty title when the source is null.
                    player.release()
                    val handlerPlayer = HandlerPlayer(Handler(controller.HandlerCallback()))
                    controller.player = handlerPlayer
                    handlerPlayer.init(controller.context, controller.source?.title() ?: "", false)
                }
            }
            controller.onStateChanged(stateEvent.value)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Any? = (target as Function1<Any?, Any?>).invoke(value)
}
