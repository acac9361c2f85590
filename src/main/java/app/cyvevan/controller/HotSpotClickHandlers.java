package app.cyvevan.controller;

import android.view.View;

import com.evsanor.pressreader.android.cyvevan.model.HotSpotInfoMarker;
import com.google.android.gms.maps.model.Marker;

/**
 * What the hotspot screen does with taps on a hotspot's row or info window: the contact, url and
 * distance listeners read the hotspot from the tapped view's tag; selectedMarker is the hotspot
 * the reader picked last.
 */
public abstract class HotSpotClickHandlers {
    public View.OnClickListener contactClickListener;
    public View.OnClickListener urlClickListener;
    public View.OnClickListener distanceClickListener;
    public HotSpotInfoMarker selectedMarker;

    /** The reader picked a hotspot from the list. */
    public abstract void onMarkerClick(HotSpotInfoMarker marker);

    /** The hotspot a map marker stands for; null for a marker of no hotspot. */
    public abstract HotSpotInfoMarker getInfoMarker(Marker marker);
}
