/*
 * Picks one of three behaviours by kind and casts source to match, so a source of the wrong type
 * throws ClassCastException. Kind 0 and any kind other than 1 parse a JsonElement into a list:
 * kind 0 uses the context's own Gson with the CollectionEntry token, the others the shared
 * GsonProvider with the book list token. Kind 1 reacts to a Boolean on a
 * PublicationDetailsFragment and returns Unit.
 */
package app.content

import bookdata.BookListTypeToken
import bookdata.BooksRemoteDataSource
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.fragment.PublicationDetailsFragment
import app.storage.GsonProvider

class ContentLambda(
    private val kind: Int,
    private val source: Any,
) : (Any?) -> Any? {

    override fun invoke(jsonOrFlag: Any?): Any = when (kind) {
        0 -> (source as GsonServiceContext).let { context ->
            context.gson.fromJson<List<*>>(jsonOrFlag as JsonElement, ArrayContentTypeToken().type)
        }
        1 -> {
            // Any non-null Boolean, true or false, runs the steps below; null skips them and only
            // Unit is returned.
            if (jsonOrFlag as Boolean? != null) {
                val fragment = source as PublicationDetailsFragment
                // Clears the error state before deciding whether the newspaper may be opened.
                fragment.viewModel.hasError.setValue(null)
                if (fragment.viewModel.canAccessIssues()) {
                    val newspaperInfo = NewspaperInfo()
                    newspaperInfo.cid = fragment.viewModel.currentCid
                    fragment.openNewspaper(newspaperInfo, false, true, true)
                }
            }
            Unit
        }
        else -> (source as BooksRemoteDataSource).let {
            GsonProvider.gson.fromJson<List<*>>(
                jsonOrFlag as JsonElement,
                BookListTypeToken().type
            )
        }
    }
}
