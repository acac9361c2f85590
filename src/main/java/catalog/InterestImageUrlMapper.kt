/*
 * Builds an interest's PNG image URL at a fixed width; for example, width 200 ends the URL in
 * ?encoding=png&width=200.
 */
package catalog

import app.images.ImageServer

class InterestImageUrlMapper(private val owner: Interest, private val width: Int) :
    Function1<ImageServer, String> {
    override fun invoke(smartFlowConfig: ImageServer): String {
        return "${smartFlowConfig.baseUrl}${owner.imageId}?encoding=png&width=$width"
    }
}
