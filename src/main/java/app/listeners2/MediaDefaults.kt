package app.listeners2

import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

object MediaDefaults {
    // No buffered position, actions, error, custom actions or extras; active queue item ID -1.
    val EMPTY_PLAYBACK_STATE: PlaybackStateCompat = PlaybackStateCompat.Builder()
        .setState(PlaybackStateCompat.STATE_NONE, 0L, 0f, SystemClock.elapsedRealtime())
        .build()

    // Initial metadata.
    val EMPTY_METADATA: MediaMetadataCompat = MediaMetadataCompat.Builder().apply {
        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "")
        putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0L)
    }.build()
}
