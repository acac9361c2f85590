package app.social;

import java.util.ArrayList;

import feed.EntityKey;
import media.MediaMeta;

/**
 * The follow state of a social profile (see FollowInfoMapper): whether the user follows it, its
 * followers and the profiles it follows (null when the reply has none), and the profile it was read
 * for.
 */
public final class FollowInfo {
    public boolean following;
    public ArrayList<MediaMeta> followers;
    public ArrayList<MediaMeta> follows;
    public EntityKey entityKey;
}
