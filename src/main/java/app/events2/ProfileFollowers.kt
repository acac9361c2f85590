/*
 * Event that carries a profile id with its followers, exposed as Java fields.
 */
package app.events2

import app.profiles.Followers

class ProfileFollowers(@JvmField val profileId: String, @JvmField val followers: Followers)
