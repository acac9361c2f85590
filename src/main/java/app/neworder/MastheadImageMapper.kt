package app.neworder

import io.reactivex.Single

import app.articles2.ImageRef
import com.evsanor.pressreader.android.core.catalog.Publication2

/**
 * Maps an image reference to its masthead URL (once the image server is known), recording the reference on the publication as
 * a side effect.
 */
class MastheadImageMapper(
    private val publication: Publication2,
    private val useWhiteImage: Boolean,
    private val imageWidth: Int
) : (ImageRef) -> Single<String> {
    override operator fun invoke(img: ImageRef): Single<String> {
        // Runs before the URL is built, so the publication keeps the last image mapped even if
        // creation throws.
        publication.download = img
        val imageId = if (useWhiteImage) img.whiteImageId else img.colorImageId
        return ImageRef.MastheadImageFactory.create(imageWidth, imageId)
    }

}
