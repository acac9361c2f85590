package app.functional2

import android.os.Parcelable
import app.account.SubscriptionState
import com.evsanor.pressreader.android.view.model.UserInfo
import mvi.SettingsItemSource

/**
 * What the account details screen shows. Each part is loaded on its own and stays null (or empty)
 * until it arrives.
 */
data class AccountDetailsState(
    val subscriptionState: SubscriptionState? = null,
    /** The user's active bundles. */
    val linkedProviders: List<*> = emptyList<Any>(),
    /** The sign-in providers the user may link. */
    val providerData: List<*> = emptyList<Any>(),
    /** The linked external system profiles, by provider. */
    val linkedProviderProfiles: Map<*, *>? = null,
    /** The settings synchronized with the account. */
    val currentSettings: UserInfo? = null,
    val sharesIdentityDataWithReader: Boolean = false,
    /** The avatar URL, sized for the screen. */
    val profileImage: String? = null,
    /** Opened instead of the change password dialog when set. */
    val changePasswordUrl: String? = null,
    val preferredService: Parcelable? = null,
    val userInfo: Parcelable? = null,
) : SettingsItemSource
