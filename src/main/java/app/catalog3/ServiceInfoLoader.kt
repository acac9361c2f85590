package app.catalog3

import android.sax.StartElementListener
import app.account.UserSocialProfile
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Loads the profile of a service's user (name, user and logon names, photo and country of
 * registration) from the account status the server keeps for the service.
 */
object ServiceInfoLoader {

    /** Asks the server; connection and answer errors are thrown. */
    @JvmStatic
    fun load(service: Service): UserSocialProfile {
        val profile = UserSocialProfile()
        val request = ApiRequest("get-subscription-status", false)
        request.root.getChild("account-status").setStartElementListener(StartElementListener { attributes ->
            val firstName = attributes.getValue("first-name")
            val lastName = attributes.getValue("last-name")
            // Missing names become empty and trim drops the extra space, so "Ann" alone gives "Ann".
            profile.fullName = "%s %s".format(firstName ?: "", lastName ?: "").trim { it <= ' ' }
            profile.userName = attributes.getValue("user-name")
            profile.logonName = attributes.getValue("logon-name")
            profile.profilePhotoUrl = attributes.getValue("profile-photo-url")
            profile.userRegisteredCountry = attributes.getValue("user-registered-country")
        })
        request.execute(service, null)
        return profile
    }

    /** The profile, loaded on the io scheduler. */
    @JvmStatic
    fun loadAsync(service: Service): Single<UserSocialProfile> =
        Single.fromCallable { load(service) }.subscribeOn(Schedulers.io())
}
