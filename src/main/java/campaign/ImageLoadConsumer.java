/*
 * Once an ImageUrlProvider arrives, turns the campaign's image URL into an absolute one if needed.
 * It then loads that URL with Glide into the fragment's image view, passing every bitmap through
 * an ImageTransformation.
 */
package campaign;

import app.di3.AppContext;

import campaigndata.Campaign;
import campaigndata.ImageUrlProvider;

import com.evsanor.pressreader.android.campaigns.CampaignFragment;

import imaging.ImageTransformation;

import io.reactivex.functions.Consumer;

public final class ImageLoadConsumer implements Consumer {
    public final Campaign campaign;
    public final CampaignFragment fragment;

    public ImageLoadConsumer(CampaignFragment fragment, Campaign campaign) {
        this.fragment = fragment;
        this.campaign = campaign;
    }

    @Override
    public final void accept(Object object) {
        ImageUrlProvider imageUrlProvider = (ImageUrlProvider) object;

        CampaignFragment campaignFragment = this.fragment;
        campaignFragment.getClass();

        Campaign campaign = this.campaign;
        // Relative image paths are resolved against the provider's base URL.
        if (!campaign.imageUrl.startsWith("http")) {
            // Any value starting with "http", including "https", is left as is. For other values
            // the base URL and the path are simply concatenated, as base B and path P become BP,
            // with no separator added between them.
            StringBuilder sb = new StringBuilder();

            String imageUrl = campaign.imageUrl;
            String baseUrl = imageUrlProvider.baseUrl;

            sb.append(baseUrl);
            sb.append(imageUrl);

            // The campaign is changed in place. If the joined value starts with "http", later
            // calls leave it unchanged instead of prefixing the base URL again.
            campaign.imageUrl = sb.toString();
        }
        // The image view is read from the fragment at load time, and the context comes from
        // AppContext rather than from the fragment.
        com.bumptech.glide.Glide.with(AppContext.getInstance().context).load(campaign.imageUrl).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new ImageTransformation())).into(campaignFragment.imageView);
    }
}
