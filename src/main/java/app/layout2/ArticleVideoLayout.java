package app.layout2;

/**
 * A video of an article, listed with its images: its address is the video's, and {@link #image}
 * keeps the video's size and preview.
 */
public final class ArticleVideoLayout extends Article2 {
    public final ImageInfo image;

    public ArticleVideoLayout(ImageInfo image) {
        this.image = image;
        this.url = image.url;
    }
}
