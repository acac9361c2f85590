/*
 * Kind 0 casts owner to ServiceHolder and parses a JsonElement into BookRenewal with the shared
 * Gson. Any other kind takes a Boolean and, when it is true and the navigation policy allows the
 * local store screen, opens that screen through the PublicationsHubFragment owner's dialog router,
 * returning Unit.
 */
package app.content

import app.onboarding.OnboardingBannerHelper
import bookmodel.BookRenewal
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment
import app.di3.AppContext
import app.storage.GsonProvider

class PublicationsHubHandler(
    private val kind: Int,
    private val owner: Any,
) : (Any?) -> Any? {

    override fun invoke(jsonOrFlag: Any?): Any? = when (kind) {
        0 -> (owner as ServiceHolder).let {
            GsonProvider.gson.fromJson(
                jsonOrFlag as JsonElement,
                BookRenewal::class.java
            )
        }
        else -> {
            // The cast is non-null, so a null value throws instead of counting as false.
            if (jsonOrFlag as Boolean) {
                val appContext = AppContext.getInstance()
                appContext.getNavigationPolicy().let {
                    if (it.isScreenAvailable("DESTINATION_SCREEN_LOCAL_STORE")) {
                        // The fragment cast happens only on this path, so a non-fragment owner
                        // fails only when the screen is available.
                        val fragment = owner as PublicationsHubFragment
                        // A context has to be available before routing
                        fragment.obtainContext()
                        OnboardingBannerHelper.openScreen(
                            fragment.dialogRouter,
                            "DESTINATION_SCREEN_LOCAL_STORE"
                        )
                    }
                }
            }
            Unit
        }
    }
}
