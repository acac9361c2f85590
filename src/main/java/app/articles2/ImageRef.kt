package app.articles2

import app.images.ImageServer
import com.google.gson.annotations.SerializedName
import io.reactivex.Single

/**
 * A publication's masthead images as the catalog returns them: the ids of its white and its
 * colour image on the image server.
 */
class ImageRef(
    @SerializedName("whiteImageId") var whiteImageId: String? = null,
    @SerializedName("colorImageId") var colorImageId: String? = null,
) {

    /** Builds masthead image URLs once the image server's address is known. */
    object MastheadImageFactory {
        /** The PNG of [imageId] at [height] pixels, from the image server. */
        @JvmStatic
        fun create(height: Int, imageId: String?): Single<String> = Single.create { emitter ->
            ImageServer.getInstance().subscribe { server ->
                emitter.onSuccess((server as ImageServer).baseUrl + imageId + "?encoding=png&height=" + height)
            }
        }
    }
}
