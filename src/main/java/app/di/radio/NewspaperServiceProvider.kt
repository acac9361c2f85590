package app.di.radio

import ei.LibraryRepository
import dagger.internal.Provider
import app.di3.AppContext
import vo.RadioResponseParser

/**
 * Each get() builds a fresh parser over the app-wide repository instance.
 */
class NewspaperServiceProvider(val module: RadioModule) : Provider<RadioResponseParser> {
    override fun get(): RadioResponseParser {
        val libraryRepository: LibraryRepository = AppContext.getInstance().newspaperProvider
        return RadioResponseParser(libraryRepository)
    }
}
