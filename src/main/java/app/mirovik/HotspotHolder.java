package app.mirovik;

import app.hotzonemodel.BloomFilterData;

/**
 * Mutable holder; the model is null until assigned.
 */
public final class HotspotHolder {
    public BloomFilterData hotspotModel;
}
