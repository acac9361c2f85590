package app.articles2

import com.evsanor.pressreader.android.core.Service

/**
 * Whatever asks for the titles view: the service whose titles are loaded.
 */
interface TitlesOwner {
    val service: Service?
}
