package com.evsanor.pressreader.android.accounts.authorization.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.auth.AuthorizationController
import app.authdialog.AuthHost
import app.authorization.listeners.AuthorizationLayoutListener
import app.authorization.listeners.FormSubmitListener
import app.authorization.listeners.KeyboardFocusListener
import app.authorization.listeners.LoginCheckCallback
import app.authorization.listeners.NextStepClickListener
import app.authorization.listeners.ProviderClickListener
import app.authorization.listeners.RecoveryClickListener
import app.authorization.listeners.RelayoutRunnable
import app.authorization.listeners.SubmitClickListener
import app.authorization.listeners.TrialDialogClickListener
import app.authorization.listeners.ViewModelCollectCoroutine
import app.more.MoreClickListener
import app.ui2.ViewUtils
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.fragment.BaseDialogBindingFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import layouts.AuthorizationBinding
import app.di.account.AccountComponents
import app.di.account.AccountComponent

/**
 * The sign-in screen: a user name and password form, the sign-in providers of the service, and
 * password recovery, on the pages of the binding's flipper. A sign-in goes through an
 * [AuthorizationController] ([checker]); the result goes back to the screen that opened this one.
 */
class AuthorizationFragment : BaseDialogBindingFragment<AuthorizationBinding>() {

    /**
     * What the screen shows now. restoreArguments: the screen was opened on the way to a payment,
     * whose arguments go on with it. skipUserNameFill: no account can be added here, so a
     * recovered user name is not put into the form.
     */
    data class UiState(
        val form: Form = Form(),
        val restoreArguments: Boolean = false,
        val skipUserNameFill: Boolean = false,
    ) {
        data class Form(val account: Account = Account())

        /** isLoading while the progress dialog shows. */
        data class Account(val isLoading: Boolean = false)
    }

    lateinit var viewModelProvider: ViewModelProvider.Factory

    val viewModel by viewModels<AuthorizationViewModel> { viewModelProvider }

    /** Set by LoginCheckCallback when a sign-in starts. */
    lateinit var checker: AuthorizationController

    var uiState = UiState()

    /** The screen waiting for the sign-in's result under [requestCode], when one is. */
    var target: Fragment? = null

    private val disposables = CompositeDisposable()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> AuthorizationBinding
        get() = AuthorizationBinding::inflate

    /** The user name and password form on the first page. */
    val authorizationForm
        get() = binding.authorizationForm

    /** The code the opener waits for this screen's result under. */
    val requestCode: Int
        get() = arguments?.getInt("requestForResult", 0) ?: 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This cast throws ClassCastException if the holder holds any other component type.
        val appComponent = AccountComponent.component as AccountComponents.AccountComponentImpl
        viewModelProvider = appComponent.viewModelFactoryProvider.get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uiState = uiState.copy(restoreArguments = arguments?.getBoolean("return_to_payment", false) ?: false)
    }

    override fun AuthorizationBinding.onBind() {
        root.addOnLayoutChangeListener(AuthorizationLayoutListener(this@AuthorizationFragment))
        authorizationForm.login.editText?.onFocusChangeListener = KeyboardFocusListener(this@AuthorizationFragment)
        authorizationForm.password.editText?.setOnEditorActionListener(FormSubmitListener(this@AuthorizationFragment))
        authorizationForm.signInButton.setOnClickListener(SubmitClickListener(this@AuthorizationFragment))
        authorizationForm.forgotPassword.setOnClickListener(NextStepClickListener(this@AuthorizationFragment, this))
        authorizationForm.trialButton.setOnClickListener(TrialDialogClickListener(this@AuthorizationFragment))
        recoveryForm.recoverButton.setOnClickListener(RecoveryClickListener(this@AuthorizationFragment))
        closeButton.setOnClickListener(MoreClickListener(this@AuthorizationFragment, 2))

        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            ViewModelCollectCoroutine(owner, viewModel.state.filterIsInstance<AuthorizationState>(), this@AuthorizationFragment).collect()
        }
        owner.lifecycleScope.launch {
            viewModel.effects.collect { effect ->
                if (effect is AuthorizationEffect) onEffect(effect)
            }
        }
        viewModel.postEvent(AuthorizationEvent.BindNewSocialOptions)
    }

    private fun onEffect(effect: AuthorizationEffect) {
        when (effect) {
            is AuthorizationEffect.SocialOptionProvided -> showProviders(effect.map)
            AuthorizationEffect.DisableAccountAdd -> {
                viewModel.isAccountAddDisabled = true
                uiState = uiState.copy(skipUserNameFill = true)
            }
            is AuthorizationEffect.OnServiceChanged -> {
                val provider = effect.provider
                if (provider == null) {
                    hideProgressDialog()
                    Toast.makeText(activity, R.string.error_network_error, Toast.LENGTH_LONG).show()
                } else {
                    viewModel.providerKey = provider.id
                    viewModel.postEvent(AuthorizationEvent.OnGetOpenProvider)
                }
            }
        }
    }

    /** One button per available provider, best ranked first. */
    private fun showProviders(providers: Map<String, AuthHost>) {
        val container = binding.providers
        container.removeAllViews()
        val available = providers.values.filter { it.isAvailable }.sortedBy { it.rank }
        viewModel.hasSocialOptions = available.isNotEmpty()
        for (provider in available) {
            val button = MaterialButton(requireContext())
            button.text = if (provider.labelRes != 0) getString(provider.labelRes) else provider.title
            if (provider.iconRes != 0) button.setIconResource(provider.iconRes)
            button.setOnClickListener(ProviderClickListener(this, provider))
            container.addView(button)
        }
        container.visibility = if (available.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Signs in with [provider]. Without an active service the default one is fetched first; the
     * view model then hands the provider back (OnServiceChanged).
     */
    fun onProviderSelected(provider: AuthHost) {
        showProgressDialog(null, true)
        if (viewModel.isReady()) {
            viewModel.providerKey = provider.id
            viewModel.postEvent(AuthorizationEvent.OnGetOpenProvider)
        } else {
            viewModel.postEvent(AuthorizationEvent.OnServiceChangeRequired(provider))
        }
    }

    /** Starts the provider's own sign-in; a success finishes the screen with RESULT_OK. */
    fun showProvider(provider: AuthHost) {
        val activity = activity ?: return
        val callback = object : AuthHost.ResultCallback2 {
            override fun onSuccess(result: String?) = onResult(result, true)

            override fun onResult(result: String?, success: Boolean) {
                hideProgressDialog()
                if (success) {
                    finishWithResult(Activity.RESULT_OK, true)
                }
            }
        }
        provider.startLogin(activity, viewModel.serviceManager.activeService, false, viewModel.logonName, callback)
            ?.let { disposables.add(it) }
    }

    /** Checks the form: both fields must be filled in before the sign-in starts. */
    fun submit() {
        val login = authorizationForm.login
        val password = authorizationForm.password
        val userName = login.editText?.text?.toString().orEmpty()
        val secret = password.editText?.text?.toString().orEmpty()
        setFieldError(login, if (userName.isBlank()) getString(R.string.error_empty_username) else null)
        setFieldError(password, if (secret.isBlank()) getString(R.string.error_password_short) else null)
        when {
            userName.isBlank() -> login.requestFocus()
            secret.isBlank() -> password.requestFocus()
            else -> submitForm()
        }
    }

    /** Signs in with the user name and password typed into the form. */
    fun submitForm() {
        val userName = authorizationForm.login.editText?.text?.toString()?.trim().orEmpty()
        val password = authorizationForm.password.editText?.text?.toString().orEmpty()
        ViewUtils.hideKeyboard(view)
        viewModel.logonName = userName
        LoginCheckCallback(this, userName, password, viewModel.generalInfo.deviceId).onConfirmed()
    }

    /** Shows page [step] of the flipper, sliding to it when [animate] is set. */
    fun showStep(step: Int, animate: Boolean) {
        val flipper = binding.flipper
        if (step == flipper.displayedChild) return
        if (animate) {
            val forward = step > flipper.displayedChild
            flipper.setInAnimation(requireContext(), if (forward) R.anim.slide_left_in else R.anim.slide_right_in)
            flipper.setOutAnimation(requireContext(), if (forward) R.anim.slide_left_out else R.anim.slide_right_out)
        } else {
            flipper.inAnimation = null
            flipper.outAnimation = null
        }
        flipper.displayedChild = step
    }

    override fun showProgressDialog(message: String?, cancelable: Boolean) {
        super.showProgressDialog(message, cancelable)
        uiState = uiState.copy(form = UiState.Form(UiState.Account(isLoading = true)))
    }

    override fun hideProgressDialog() {
        super.hideProgressDialog()
        uiState = uiState.copy(form = UiState.Form(UiState.Account(isLoading = false)))
    }

    fun showKeyboard(show: Boolean, view: View) {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        if (show) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        } else {
            manager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun setFormEnabled(enabled: Boolean) {
        binding.recoveryForm.recoveryUserName.isEnabled = enabled
    }

    /** Keeps the screen at least the dialog's minimum height, laid out again when that changes. */
    fun updateLayout() {
        val root = binding.root
        val minHeight = resources.getDimensionPixelSize(R.dimen.authorization_dialog_min_height)
        if (root.minimumHeight != minHeight) {
            root.minimumHeight = minHeight
            root.post(RelayoutRunnable(this))
        }
    }

    /**
     * Ends the sign-in: on success the signed-in service is announced and, when
     * [allowAskingEmailConsent] is set, the e-mail consent dialog follows; then the result goes
     * back to the opener.
     */
    fun finishWithResult(resultCode: Int, allowAskingEmailConsent: Boolean) {
        ViewUtils.hideKeyboard(view)
        if (resultCode == Activity.RESULT_OK) {
            viewModel.postEvent(AuthorizationEvent.SendServiceEvent)
            if (allowAskingEmailConsent) {
                dialogRouter?.showDialog(EmailConsentFragment())
            }
        }
        val waiting = target
        if (waiting != null) {
            @Suppress("DEPRECATION")
            waiting.onActivityResult(requestCode, resultCode, null)
            finish()
        } else {
            finishWithResult(resultCode, null as Intent?)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.postEvent(AuthorizationEvent.SocialNetworkActivityResult(requestCode, resultCode, data))
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        viewModel.postEvent(AuthorizationEvent.SocialNetworkPermissionResult)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.isDestroyed = true
        disposables.clear()
    }

    companion object {
        /** Shows [error] under the field, or clears it when null. */
        @JvmStatic
        fun setFieldError(field: TextInputLayout, error: String?) {
            field.error = error
            field.isErrorEnabled = error != null
        }
    }
}
