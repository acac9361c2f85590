/*
 * Fails the response with NoArticlesForRadioException when its sections hold no cells in total,
 * even if sections exist.
 */
package app.radio.loader

import com.evsanor.pressreader.android.radio.net.NoArticlesForRadioException
import radio.RadioResponse

object NoArticlesCheck : (RadioResponse) -> Unit {

    override fun invoke(value: RadioResponse) {
        var size = 0
        for (section in value.sections) {
            size += section.cells.size
        }
        if (size == 0) {
            throw NoArticlesForRadioException()
        }
    }
}
