/*
 * Dialog asking the user to allow push notifications. It gets its dependencies from the account
 * component on attach, builds its layout in code with ViewBuilder, and once its view exists marks
 * in the state preferences that the request should not be shown again. Both buttons hand the
 * fragment to listeners. Dismissing, which the permission callback always does, sends a
 * "permissions" fragment result to the router fragment when one exists.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.setFragmentResult
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.fragment.BaseDialogFragment
import app.config.AppConfiguration
import app.config.AppSettings
import app.di.account.AccountComponent
import app.di.account.AccountComponents
import javax.inject.Inject
import permissions.PermissionHelperWrapper
import app.authorization.listeners.DismissNotificationsClickListener
import app.authorization.listeners.NotificationPermissionClickListener
import app.pageslider.thumbs.PreferenceWriter
import analytics.CompositeAnalyticsTracker
import display.dp
import app.ui.ViewBuilder

class PushNotificationsFragment : BaseDialogFragment() {

    @Inject
    lateinit var appConfiguration: AppConfiguration

    @Inject
    lateinit var userSettings: AppSettings

    @Inject
    lateinit var analytics: CompositeAnalyticsTracker

    @Inject
    lateinit var permissionHelper: PermissionHelperWrapper

    override fun onAttach(context: Context) {
        // Injection follows attaching so the @Inject fields are set before onCreateView reads
        // appConfiguration; the cast fails if the component is another implementation.
        super.onAttach(context)
        (AccountComponent.component as AccountComponents.AccountComponentImpl).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Text colour follows the theme's background: colorOnSecondary on a gray background,
        // colorOnPrimary otherwise.
        val textColor = if (appConfiguration.theme.isWhiteThemeBaseOnGrayBG)
            ContextCompat.getColor(requireContext(), R.color.colorOnSecondary) else
            ContextCompat.getColor(requireContext(), R.color.colorOnPrimary)
        // Items stack top to bottom: icon, title, description, allow button, then the borderless
        // dismiss button.
        val viewBuilder = ViewBuilder(requireContext()).apply {
            addIcon(R.drawable.background_push_notifications_request)
            addCardTitle(
                text = R.string.push_notifications_request_title,
                padding = 16.dp,
                color = textColor
            )
            addText(text = R.string.push_notifications_request_description, padding = 16.dp, color = textColor)
            // Button ids are generated at runtime so they do not clash with other views, which
            // means they differ on every creation.
            addButton(
                text = R.string.push_notifications_request_allow,
                padding = 16.dp,
                listener = NotificationPermissionClickListener(this@PushNotificationsFragment),
                viewId = ViewCompat.generateViewId()
            )
            addBorderlessButton(
                text = R.string.maybe_later,
                listener = DismissNotificationsClickListener(this@PushNotificationsFragment),
                viewId = ViewCompat.generateViewId()
            )
        }
        // The container fills its parent, takes its minimum height from resources and the banner
        // background, and centres its content vertically.
        return with(viewBuilder.container) {
            setMinimumHeight(resources.getDimensionPixelSize(R.dimen.authorization_dialog_min_height))
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            background = ContextCompat.getDrawable(context, R.drawable.banner_bg)
            gravity = Gravity.CENTER_VERTICAL
            this
        }
    }

    override fun dismiss() {
        super.dismiss()
        // The result is sent only after the dialog is dismissed; without a router fragment nothing
        // is sent.
        val router = routerFragment ?: return
        // An empty bundle, so the listener gets only the signal under the "permissions" key.
        val result = Bundle(0)
        router.setFragmentResult("permissions", result)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The dialog closes whatever was granted, which also sends the fragment result.
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Written on every view creation, so the request counts as shown even if the user leaves
        // without choosing.
        PreferenceWriter.setPreference(userSettings.statePrefs, "show_notifications_request", false)
    }
}
