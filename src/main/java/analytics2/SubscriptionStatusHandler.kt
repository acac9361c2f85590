package analytics2

import app.account.UserSocialProfile
import com.braze.BrazeUser
import io.reactivex.functions.Consumer

/**
 * Puts the profile of the signed-in user (see ServiceInfoLoader) on the Braze user: the name and
 * the country of registration. Values already sent are not sent again.
 */
class SubscriptionStatusHandler(
    private val analytics: BrazeAnalytics,
    private val brazeUser: BrazeUser
) : Consumer<UserSocialProfile> {

    override fun accept(profile: UserSocialProfile) {
        val fullName = profile.fullName
        if (!fullName.isNullOrEmpty()) {
            // "Ann Lee" gives first name "Ann" and last name "Lee"; a single word is the first name.
            val firstName = fullName.substringBefore(' ')
            val lastName = fullName.substringAfter(' ', "")
            BrazeAnalytics.PreferenceWriter.saveIfChanged(analytics.preferences, "FullName", fullName) {
                brazeUser.setFirstName(firstName)
                brazeUser.setLastName(lastName)
            }
        }
        val country = profile.userRegisteredCountry
        if (!country.isNullOrEmpty()) {
            BrazeAnalytics.PreferenceWriter.saveIfChanged(analytics.preferences, "Country", country) {
                brazeUser.setCountry(country)
            }
        }
    }
}
