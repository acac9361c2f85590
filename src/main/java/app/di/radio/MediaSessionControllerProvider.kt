/*
 * Supplies the radio's MediaSessionController. Each get() reads a Context from contextProvider at
 * that moment and builds a controller paired with a ComponentName that names RadioService in that
 * context's package.
 */
package app.di.radio

import android.content.ComponentName
import android.content.Context
import com.evsanor.pressreader.android.radio.v2.service.RadioService
import app.articlepreview.FeedViewHolderFactory
import app.listeners2.MediaSessionController
import dagger.internal.Provider

class MediaSessionControllerProvider(val module: FeedViewHolderFactory, val contextProvider: javax.inject.Provider<Context>) : Provider<MediaSessionController> {

    override fun get(): MediaSessionController {
        val context = contextProvider.get()
        return MediaSessionController(context, ComponentName(context, RadioService::class.java))
    }
}
