package app.social;

import feed.EntityKey;

/**
 * The follow state of a social profile (see FollowInfoMapper): whether the user follows it, and
 * the profile it was read for.
 */
public final class FollowInfo {
    public boolean following;
    public EntityKey entityKey;
}
