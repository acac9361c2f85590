/*
 * Mutable holder for one BloomFilterData; the field is null until something assigns it.
 */
package app.mirovik;

import bloomfilter.BloomFilterData;

public final class HotspotHolder {
    public BloomFilterData bloomFilterModel;
}
