/*
 * Maps each publication to the Completable returned by the owner's setMyNewspaper, passing the
 * service and flag that were fixed at construction.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2

class NewspaperLoader(
    private val owner: MyNewspapersRepository,
    private val service: Service?,
    private val flag: Boolean
) : io.reactivex.functions.Function<Publication2, io.reactivex.Completable> {
    override fun apply(data: Publication2): io.reactivex.Completable {
        return owner.setMyNewspaper(service, data, flag)
    }
}
