/*
 * Shows a geofencing-permission dialog whose body is built in code by ViewBuilder and added into
 * the binding's flContent. The body has an icon, a title, a description, a continue button and a
 * cancel button. onAttach pulls a controller, the configuration and the settings from the core
 * component, and also writes a preference flag. onBind reads the configuration to choose the text
 * color, so it relies on onAttach having run first.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

import display.dp
import app.settings.dialogs.MirovikController
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import dagger.internal.Preconditions
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.fragment.BaseDialogBindingFragment
import androidx.core.content.ContextCompat
import app.ui.ViewBuilder
import app.config.AppConfiguration
import app.pageslider.thumbs.PreferenceWriter
import app.authorization.listeners.DismissClickListener
import app.authorization.listeners.MirovikDismissClickListener
import com.evsanor.pressreader.android.databinding.FragmentGeofencingPermissionBinding
import app.di.account.AccountComponents
import app.di.account.AccountComponent
import androidx.core.view.ViewCompat

class GeofencingPermissionFragment : BaseDialogBindingFragment<FragmentGeofencingPermissionBinding>() {

    /**
     * Supplies the generated binding's inflate function as the binding factory.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentGeofencingPermissionBinding
        get() = FragmentGeofencingPermissionBinding::inflate

    /**
     * Both lateinit fields are set in onAttach, which runs before onBind reads
     * appConfiguration.
     */
    lateinit var permissionManager: MirovikController

    lateinit var appConfiguration: AppConfiguration

    override fun FragmentGeofencingPermissionBinding.onBind() {
        // The same theme rule as the email-consent dialog: colorOnSecondary for a white theme on a
        // gray background, otherwise colorOnPrimary.
        val color = if (appConfiguration.theme.isWhiteThemeBaseOnGrayBG) {
            ContextCompat.getColor(requireContext(), R.color.colorOnSecondary)
        } else {
            ContextCompat.getColor(requireContext(), R.color.colorOnPrimary)
        }
        // Only the title and the text take the theme color, while the icon uses ViewBuilder's
        // defaults. The button ids come from generateViewId at runtime, so they are unique but
        // cannot be found through resource ids.
        val content = ViewBuilder(requireContext())
            .addIcon(
                R.drawable.img_map_geofencing
            )
            .addCardTitle(
                textResId = R.string.geofencing_permissions_title,
                marginTop = 16.dp,
                textColor = color
            )
            .addText(
                R.string.geofencing_permissions_description,
                marginTop = 16.dp,
                textColor = color
            )
            .addButton(
                R.string.onboarding_continue,
                marginTop = 16.dp,
                onClickListener = MirovikDismissClickListener(this@GeofencingPermissionFragment),
                id = ViewCompat.generateViewId()
            )
            .addBorderlessButton(
                R.string.btn_cancel,
                onClickListener = DismissClickListener(this@GeofencingPermissionFragment),
                id = ViewCompat.generateViewId()
            )
            .container.apply {
                // 24dp of horizontal padding on each side and none vertically.
                setPadding(
                    24.dp,
                    0,
                    24.dp,
                    0
                )
                gravity = Gravity.CENTER_VERTICAL
            }
        // The built container becomes the only view that this code adds to flContent.
        flContent.addView(content)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (AccountComponent.component as AccountComponents.AccountComponentImpl).coreComponent.run {
            val controller = getMirovikController()
            // Each check throws NullPointerException on a null component result before its field
            // is assigned. A failure therefore aborts attach with the remaining fields unset and
            // the preference not written.
            Preconditions.checkNotNullFromComponent(controller)
            permissionManager = controller
            val configuration = getAppConfiguration()
            Preconditions.checkNotNullFromComponent(configuration)
            // The label makes the assignment target the fragment's field while coreComponent is
            // the receiver of run.
            this@GeofencingPermissionFragment.appConfiguration = configuration
            val settings = getAppSettings()
            Preconditions.checkNotNullFromComponent(settings)
            // Every attach stores false under "show_notifications_request" in the main preferences,
            // where home reads whether to ask for location again, even when the dialog is cancelled
            // afterwards. The push request's flag of the same name, in statePrefs, stays.
            PreferenceWriter.setPreference(settings.preferences, "show_notifications_request", false)
        }
    }
}
