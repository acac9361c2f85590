package app.mirovik

import bloomfilter.BloomFilterData

class BloomFilterLambda(private val kind: Int, private val target: Any) : Function1<Any, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(data: Any) {
        when (kind) {
            // Kind 0 needs a HotspotHolder target and BloomFilterData; any other types throw.
            0 -> {
                (target as HotspotHolder).bloomFilterModel = data as BloomFilterData
            }
            else -> {
                // Only a call that finds the shared flag false sends to the channel.
                if (sent.compareAndSet(false, true)) {
                    (target as kotlinx.coroutines.channels.Channel<Unit>).trySend(Unit)
                }
            }
        }
    }

    companion object {
        /** Shared by every instance: set once the channel has been sent to. */
        @JvmField
        val sent = java.util.concurrent.atomic.AtomicBoolean(false)
    }
}
