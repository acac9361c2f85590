package search

import com.evsanor.pressreader.android.core.Service

/**
 * The search text the publications screen starts from for a service: the service's name.
 */
class TextBlock(val text: String?) {

    companion object {
        @JvmStatic
        fun create(service: Service): TextBlock = TextBlock(service.getName())
    }
}
