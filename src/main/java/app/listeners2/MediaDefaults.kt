package app.listeners2

import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

object MediaDefaults {
    val EMPTY_PLAYBACK_STATE = PlaybackStateCompat(
        PlaybackStateCompat.STATE_NONE,
        0L,
        0L,
        0f,
        0L,
        0,
        null, // error message
        SystemClock.elapsedRealtime(),
        ArrayList(),
        -1, // active queue item ID
        null // extras
    )

    // Initial metadata.
    val EMPTY_METADATA: MediaMetadataCompat = MediaMetadataCompat.Builder().apply {
        d(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "")
        c(0L, MediaMetadataCompat.METADATA_KEY_DURATION)
    }.build()
}
