/*
 * Each get() fetches newspaperCatalog from the AppContext singleton at call time and hands it to a
 * newly built RadioResponseParser.
 */
package app.di.radio

import library.LibraryRepository
import dagger.internal.Provider
import app.di3.AppContext
import app.radio.loader.RadioResponseParser

class NewspaperServiceProvider(val module: RadioModule) : Provider<RadioResponseParser> {
    override fun get(): RadioResponseParser {
        val libraryRepository: LibraryRepository = AppContext.getInstance().newspaperCatalog
        return RadioResponseParser(libraryRepository)
    }
}
