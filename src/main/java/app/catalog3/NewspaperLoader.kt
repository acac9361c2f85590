package app.catalog3

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2

class NewspaperLoader(
    private val owner: MyNewspapersRepository,
    private val service: Service?,
    private val flag: Boolean
) : Function1<Publication2, Any?> {
    /**
     * Forwards each publication with the fixed service and flag to setMyNewspaper.
     */
    override fun invoke(data: Publication2): Any? {
        return owner.setMyNewspaper(service, data, flag)
    }
}
