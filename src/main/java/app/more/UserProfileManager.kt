package app.more

import app.account.UserSocialProfile
import app.catalog3.ServiceInfoLoader
import com.evsanor.pressreader.android.core.Service

/**
 * Keeps the profile of the active service's user (see [ServiceInfoLoader]) for the more screen.
 */
class UserProfileManager {

    @Volatile
    private var profile: UserSocialProfile? = null

    @Volatile
    private var service: Service? = null

    /**
     * Loads [service]'s profile from the server; a profile already kept for the same service is
     * kept unless [force]. A null service clears the profile.
     */
    fun refresh(service: Service?, force: Boolean) {
        if (service == null) {
            this.service = null
            profile = null
            return
        }
        if (!force && service == this.service && profile != null) {
            return
        }
        profile = ServiceInfoLoader.load(service)
        this.service = service
    }

    /** The kept profile; null until a refresh loaded one. */
    fun getProfile(): UserSocialProfile? = profile
}
