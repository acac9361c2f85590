package app.profiles

/**
 * The followers of a social profile: how many there are.
 */
class Followers {
    @JvmField
    var count = 0
}
