package requests

import com.evsanor.pressreader.android.core.Service

/** A request for the issues of a publication beyond the first page, on one service. */
data class LoadMoreRequest(val service: Service, val publicationId: String)
