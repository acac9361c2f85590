/*
 * Query parameters for a social profile feed: a single socialProfileId entry taken from the
 * profile's id.
 */
package feed;

import java.util.HashMap;

public final class SocialProfileParams extends HashMap<String, String> {
    public SocialProfileParams(SocialProfileFeed socialProfileFeed) {
        put("socialProfileId", socialProfileFeed.profile.id);
    }
}
