/*
 * Describes email as an onboarding sign-in option. Its labels come from string resources, and its
 * availability follows the flag last passed to setAllowed. The login and signup entry points
 * return null without starting any flow. Title and subtitle load the same string, and rank, type,
 * priority and request code answer with drawable or color resource ids that are shared with the
 * icon and label.
 */
package onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.authdialog.AuthHost
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import app.authdialog.AuthHost.ResultCallback2 as PopupCallback
import io.reactivex.disposables.Disposable

class EmailAuthMethod(context: Context) : AuthHost {
    /**
     * Starts false, so the option reports itself unavailable until setAllowed(true) is called.
     */
    private var selected: Boolean = false
    private val title = context.getString(R.string.onboarding_authorization_email)
    private val subtitle = context.getString(R.string.onboarding_authorization_email)

    override fun getId() = "email"
    override fun getTitle() = title
    override fun getSubtitle() = subtitle
    override fun getIconRes() = R.drawable.ic_mail_icon
    override fun getLabelRes() = R.color.email_color
    override fun getRank() = R.drawable.ic_mail_icon
    override fun getType() = R.color.colorOnPrimary
    override fun isAvailable() = selected
    override fun getPriority() = R.color.email_color
    override fun getDescription(context: Context) =
        context.getString(R.string.onboarding_authorization_email_content_description)

    override fun startLogin(
        activity: Activity,
        flowProvider: Service,
        isAuthorization: Boolean,
        auth: String?,
        resultCallback: AuthHost.ResultCallback2
    ): Disposable? {
        // No Disposable is created, so callers have nothing to cancel.
        return null
    }

    override fun startSignup(
        activity: Activity,
        selfPublisherDataProvider: Service,
        signupResult: PopupCallback
    ): Disposable? {
        return null
    }

    override fun reset() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun setAllowed(allowed: Boolean) {
        selected = allowed
    }

    override fun getRequestCode() = R.color.email_color
}
