/*
 * Maps any error to a new EmptyCell and discards the throwable.
 */
package app.listeners2

import app.media.EmptyCell

class ErrorMapper : io.reactivex.functions.Function<Throwable, EmptyCell> {
    override fun apply(t: Throwable): EmptyCell {
        return EmptyCell()
    }
}
