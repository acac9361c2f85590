/*
 * Holds a user's social profile as five optional mutable strings, all null by default.
 */
package app.account

data class UserSocialProfile(
    var logonName: String? = null,
    var fullName: String? = null,
    var profilePhotoUrl: String? = null,
    var userName: String? = null,
    var userRegisteredCountry: String? = null,
)
