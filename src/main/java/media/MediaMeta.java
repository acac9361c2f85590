package media;

import com.google.gson.JsonElement;

import app.json.JsonUtils;

/**
 * A social profile as the server describes it (an author, a publication, a user): its id and
 * name, whether the user follows it and how many followers it has. An interactive item of an
 * article carries one too: whether it is a video and the section it belongs to.
 */
public class MediaMeta {
    public String id;
    public String name;
    public boolean followed;
    public int count;
    public boolean isVideo;
    public String sectionId;

    public MediaMeta(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** Reads the profile from its JSON; keys are read capitalized or not. A null element gives an empty profile. */
    public MediaMeta(JsonElement json) {
        if (json == null || !json.isJsonObject()) {
            return;
        }
        id = JsonUtils.getFirstString(json, null, "Id", "id", "ProfileId", "profileId");
        name = JsonUtils.getFirstString(json, null, "Name", "name", "DisplayName", "displayName");
        followed = Boolean.parseBoolean(JsonUtils.getFirstString(json, "false", "IsFollowing", "isFollowing"));
        count = JsonUtils.getFirstInt(json, 0, "FollowersCount", "followersCount");
        isVideo = Boolean.parseBoolean(JsonUtils.getFirstString(json, "false", "IsVideo", "isVideo"));
        sectionId = JsonUtils.getFirstString(json, null, "SectionId", "sectionId");
    }

    public String getMediaId() {
        return id;
    }
}
