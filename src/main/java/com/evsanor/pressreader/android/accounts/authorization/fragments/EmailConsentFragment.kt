/*
 * Shows an email-consent dialog with a news-digest switch, an offers switch and a continue button,
 * all built in code by ViewBuilder and tinted with one theme-dependent color. onAttach must run
 * first: it fills the factory and configuration fields that onCreateView and the lazy view model
 * read. Toggling a switch goes to the listener objects held in fields. Each value the view model
 * emits on shouldQueryConsentChanges while the view is resumed sets the named switch back to the
 * emitted state and shows a network-error toast.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

import display.dp
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.internal.Preconditions
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.fragment.BaseDialogFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import androidx.core.content.ContextCompat
import app.ui.ViewBuilder
import app.config.AppConfiguration
import app.di3.AppContext
import app.authorization.listeners.ConsentDismissClickListener
import app.authorization.listeners.NewsCheckedListener
import app.authorization.listeners.PromoCheckedListener
import app.di.account.AccountComponents
import app.di.account.AccountComponent

class EmailConsentFragment : BaseDialogFragment() {
    /**
     * Set in onAttach. The viewModels delegate only calls the factory lambda on first access, in
     * onViewCreated, so the field is filled by then.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    lateinit var appConfiguration: AppConfiguration

    val viewModel by viewModels<ConsentViewModel> { viewModelProvider }

    /**
     * Nullable and filled in onCreateView by id lookup. The collector uses ?., so an emission with
     * no matching switch changes nothing but still shows the toast.
     */
    private var newsSwitch: CompoundButton? = null
    private var offersSwitch: CompoundButton? = null
    /**
     * Kept as fields so the collector can put the same instances back after detaching them.
     */
    private val offersCheckedListener = PromoCheckedListener(this)
    private val newsCheckedListener = NewsCheckedListener(this)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast throws ClassCastException if the component is any other implementation.
        val appComponent = AccountComponent.component as AccountComponents.AccountComponentImpl
        viewModelProvider = appComponent.viewModelFactoryProvider.get()
        val configuration = appComponent.coreComponent.getAppConfiguration()
        // Throws NullPointerException on a null configuration, so appConfiguration stays unset
        // only if attach fails.
        Preconditions.checkNotNullFromComponent(configuration)
        appConfiguration = configuration
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A white theme on a gray background uses colorOnSecondary, otherwise colorOnPrimary. The
        // icon, title, text and both switches all use this one color.
        val color = if (appConfiguration.theme.isWhiteThemeBaseOnGrayBG) {
            ContextCompat.getColor(requireContext(), R.color.colorOnSecondary)
        } else {
            ContextCompat.getColor(requireContext(), R.color.colorOnPrimary)
        }
        val view = ViewBuilder(requireContext())
            .addIcon(R.drawable.email_optin, 20.dp, color)
            .addCardTitle(R.string.stay_up_to_date, marginTop = 0, marginBottom = 10.dp,
                textColor = color)
            .addText(R.string.get_latest_news_updates_and_new_issue_alerts,
                marginTop = 0, marginBottom = 30.dp,
                textColor = color, marginStart = 35.dp, marginEnd = 35.dp)

            .addSwitchWithTitle(getString(R.string.news_digest),
                getString(R.string.news_digest_description),
                marginTop = 12.dp, checkChangeListener = newsCheckedListener,
                id = R.id.email_consent_news_switch, textColor = color)

            .addSwitchWithTitle(getString(R.string.offers_and_promotions),
                String.format(getString(R.string.offers_and_promotions_description), getString(R.string.app_name)),
                marginTop = 30.dp, checkChangeListener = offersCheckedListener,
                id = R.id.email_consent_offers_and_promo_switch, textColor = color)

            .addButton(R.string.onboarding_continue, marginTop = 0, marginBottom = 2.dp,
                onClickListener = ConsentDismissClickListener(this),
                id = R.id.btn_yes)
            .container

        // These ids must match the ones passed to addSwitchWithTitle above. If an id changes in
        // only one place, the field stays null and restores are skipped.
        newsSwitch = view.findViewById(R.id.email_consent_news_switch)
        offersSwitch = view.findViewById(R.id.email_consent_offers_and_promo_switch)

        return view.apply {
            gravity = Gravity.CENTER_VERTICAL
            background = ContextCompat.getDrawable(requireContext(), R.drawable.banner_bg)
            // MATCH_PARENT in both directions makes the built view fill a FrameLayout parent.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val consentChanges = viewModel.shouldQueryConsentChanges
        val lifecycleOwner = viewLifecycleOwner
        // Scoped to the view's lifecycle, so collection ends when the view is destroyed.
        // repeatOnLifecycle stops collecting on pause and starts again on each resume.
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                consentChanges.collectLatest { (type, switchState) ->
                    // Restore the switch without re-triggering its listener, then report the network error
                    when (type) {
                        ConsentViewModel.ConsentOption.NEWS -> {
                            newsSwitch?.apply {
                                setOnCheckedChangeListener(null)
                                // The cast throws ClassCastException if the emitted state is null
                                // or not a Boolean.
                                isChecked = switchState as Boolean
                                setOnCheckedChangeListener(newsCheckedListener)
                            }
                        }
                        ConsentViewModel.ConsentOption.PROMO -> {
                            offersSwitch?.apply {
                                setOnCheckedChangeListener(null)
                                isChecked = switchState as Boolean
                                setOnCheckedChangeListener(offersCheckedListener)
                            }
                        }
                    }

                    // Shown once per emission, whichever option was restored.
                    Toast.makeText(
                        activity,
                        AppContext.instance().context.getString(R.string.error_network_error),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * A fun interface, so a single lambda can implement onConsentChanged.
     */
    fun interface ConsentListener {
        fun onConsentChanged()
    }
}
