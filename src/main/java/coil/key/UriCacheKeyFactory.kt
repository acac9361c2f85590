package coil.key

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import coil.request.Options

/**
 * [UriCacheKeyFactory] generates [Uri.toString] as the memory cache key; android.resource
 * URIs also get the night-mode bits of the current configuration appended.
 */
class UriCacheKeyFactory : Keyer<Uri> {

    /**
     * Adding the night bits keeps day and night variants of the same resource in separate cache
     * entries. For example, night mode yes appends "-32". Other schemes use the plain URI string.
     */
    override fun key(data: Uri, options: Options): String {
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            val configuration = options.context.resources.configuration
            "$data-${configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK}"
        } else {
            data.toString()
        }
    }
}
