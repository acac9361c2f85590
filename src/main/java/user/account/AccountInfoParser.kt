/*
 * Builds a UserSocialProfile from the attributes of the response's account-status child, copying
 * user name, logon name, photo URL and registered country as found, possibly null.
 */
package user.account

import app.account.UserSocialProfile
import app.xml.XmlNode

class AccountInfoParser : XmlNodeParser {
    override fun parse(xmlNode: XmlNode): Any {
        val userProfile = UserSocialProfile()

        val accountStatusNode = xmlNode.child("account-status")
        val firstName = accountStatusNode.attributes["first-name"]
        val lastName = accountStatusNode.attributes["last-name"]

        // Missing parts become empty and the trim drops the joining space: a first name alone
        // gives just that name, neither gives an empty string.
        userProfile.fullName = "%s %s".format(firstName ?: "", lastName ?: "").trim { it <= ' ' }
        userProfile.userName = accountStatusNode.attributes["user-name"]
        userProfile.logonName = accountStatusNode.attributes["logon-name"]
        userProfile.profilePhotoUrl = accountStatusNode.attributes["profile-photo-url"]
        userProfile.userRegisteredCountry = accountStatusNode.attributes["user-registered-country"]

        return userProfile
    }
}
