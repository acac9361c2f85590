package campaigndata;

/**
 * The address that relative campaign image paths are joined to (see campaign.ImageLoadConsumer).
 */
public class ImageUrlProvider {
    public String baseUrl;
}
