package campaigndata;

import java.io.Serializable;

/**
 * A campaign landing: the issue it opens (cid, opened with launchArgs as the open mode) and the
 * image shown meanwhile. imageUrl may be relative to the image server until it is resolved.
 * Handed to CampaignFragment in its arguments under "campaign".
 */
public final class Campaign implements Serializable {
    public String cid;
    public String imageUrl;
    public String launchArgs;
}
