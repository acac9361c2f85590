package bloomfilter

import android.util.Base64
import java.io.InvalidObjectException
import java.util.BitSet

/**
 * The bit array of a Bloom filter as the service sends it (Base64 text).
 */
class BloomFilter(@JvmField val bits: BitSet)

/**
 * A Bloom filter the service sent and when it arrived.
 */
class BloomFilterData(@JvmField val filter: BloomFilter, @JvmField val receivedAt: Long) {
    companion object {
        @JvmStatic
        fun create(filter: BloomFilter): BloomFilterData = BloomFilterData(filter, System.currentTimeMillis())
    }
}

/**
 * Decodes Base64 text into a filter; text that is not Base64 throws InvalidObjectException.
 */
@Throws(InvalidObjectException::class)
fun String.toBloomFilter(): BloomFilter {
    val bytes = try {
        Base64.decode(this.trim(), Base64.DEFAULT)
    } catch (e: IllegalArgumentException) {
        throw InvalidObjectException("Bloom filter is not Base64: " + e.message)
    }
    return BloomFilter(BitSet.valueOf(bytes))
}
