package catalog

import config.ImageUrlProvider

class InterestImageUrlMapper(private val owner: Interest, private val width: Int) :
    Function1<ImageUrlProvider, String> {
    override fun invoke(smartFlowConfig: ImageUrlProvider): String {
        // A null imageId is written into the URL as the text "null".
        return "${smartFlowConfig.imageBaseUrl}${owner.imageId}?encoding=png&width=$width"
    }
}
