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
                // Only a call that finds the shared flag false reaches o.
                if (y1.z1_2.b.compareAndSet(false, true)) {
                    (target as ez.f_2<Unit>).o(Unit)
                }
            }
        }
    }

}
