/*
 * Parses an XML element's text into BloomFilterData and pushes it to an RxJava emitter.
 */
package app.mirovik

import android.sax.EndTextElementListener
import bloomfilter.BloomFilterData
import bloomfilter.toBloomFilter
import java.io.InvalidObjectException

class BloomFilterEndListener(private val emitter: io.reactivex.ObservableEmitter<BloomFilterData>) : EndTextElementListener {

    override fun end(text: String) {
        try {
            val data = BloomFilterData.create(text.toBloomFilter())
            emitter.onNext(data)
        } catch (e: InvalidObjectException) {
            // Unparseable text is only logged, so the stream gets neither an item nor an error.
            timber.log.Timber.Forest.d(e)
        }
    }

}
