package images

/**
 * An image the app draws through its own Glide loader: ThumbnailGlideModule registers the type
 * with ProviderFactory.
 */
interface ImageModel
