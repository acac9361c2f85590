package app.mirovik

import android.sax.EndTextElementListener
import bloomfilter.BloomFilterData
import bloomfilter.toBloomFilter
import java.io.InvalidObjectException

class BloomFilterEndListener(private val emitter: gv.d_2.a_2<BloomFilterData>) : EndTextElementListener {

    override fun end(text: String) {
        try {
            val data = BloomFilterData.create(text.toBloomFilter())
            emitter.c(data)
        } catch (e: InvalidObjectException) {
            i10.a_2.a.d(e)
        }
    }

}
