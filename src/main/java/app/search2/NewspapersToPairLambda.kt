/*
 * Pairs the incoming list, placed first, with the newspapers given at construction, so both reach
 * the next step together.
 */
package app.search2

import com.evsanor.pressreader.android.core.catalog.Publication2

class NewspapersToPairLambda(
    private val newspapers: List<Publication2>
) : Function1<List<Publication2>, Pair<List<Publication2>, List<Publication2>>> {

    override fun invoke(dataInfo: List<Publication2>) = Pair(dataInfo, newspapers)

}
