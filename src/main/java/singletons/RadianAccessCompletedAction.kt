package singletons

import app.di3.AppContext
import io.reactivex.functions.Action

/** After a hotspot access token was applied: the hotspot status is read again, so the access shows. */
class RadianAccessCompletedAction : Action {
    override fun run() {
        AppContext.getInstance().getMirovikController().update(true)
    }
}
