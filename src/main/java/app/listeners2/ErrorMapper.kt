package app.listeners2

import app.media.EmptyCell

/**
 * Every throwable maps to a new EmptyCell. The error itself is discarded.
 */
class ErrorMapper : xu.i_2<Throwable, EmptyCell> {
    override fun apply(t: Throwable): EmptyCell {
        return EmptyCell()
    }
}
