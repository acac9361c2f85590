package app.events2

import app.profiles.Followers

/**
 * Plain class, so equality is by identity, not by profile id.
 */
class ProfileFollowers(val profileId: String, val followers: Followers)
