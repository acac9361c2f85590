/*
 * Runs sign-in through the first auth host registered for the "signIn" scenario and feeds the
 * resulting auth key into an authorization controller. onAttach pulls the view-model factory and
 * navigation controller from the app component and creates the controller; onViewCreated then
 * resolves the view model, which needs that factory, and starts the host's login. The host's
 * callback wires progress, authorized and close listeners onto the controller before authorizing
 * with the key.
 */
package com.evsanor.pressreader.android.oem.authentication.socialsignin

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.auth.AuthorizationController
import app.authdialog.AuthHost
import com.evsanor.pressreader.android.fragment.BaseDialogFragment
import app.di2.AppInitializer
import timber.log.Timber
import navigation.NavigationController
import app.library.sync.SocialSignInCallback
import app.ui.library.SignInAdapter
import app.viewmodel.ConfigViewModel

class SocialSignInFragment : BaseDialogFragment() {

    /**
     * Resolved lazily on first access, so it must not be read before onAttach has set
     * viewModelProvider.
     */
    private val viewModel by viewModels<ConfigViewModel> { viewModelProvider }

    /** The lazy holder of [viewModel]; the sign-in listener reads the view model through it. */
    val provider: Lazy<ConfigViewModel>
        get() = lazyOf(viewModel)

    private lateinit var navigationController: NavigationController

    private lateinit var viewModelProvider: ViewModelProvider.Factory

    private lateinit var checker: AuthorizationController

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FrameLayout(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a current service, no login is started.
        val serviceInfo = viewModel.serviceManager.currentService() ?: return

        (viewModel.clientConfigRepository.getProviders(OEM_AUTH_SCENARIO).values.firstOrNull() as AuthHost?)?.let { authHost ->
            val cancellable = authHost.startLogin(
                requireActivity(),
                serviceInfo,
                !serviceInfo.isAuthorized(),
                null,
                object :
                    AuthHost.RetryCallback, AuthHost.ResultCallback2 {

                    // Success and retry both close the progress dialog and finish the fragment
                    // without authorizing.
                    override fun onSuccess(message: String) {
                                     hideProgressDialog()
                        finish()
                    }

                    override fun onResult(authKey: String, success: Boolean) {
                        // Listeners are set before authorizeWithCode so progress and completion
                        // events from that call reach this fragment.
                        checker.progressListener = object :
                            AuthorizationController.ProgressListener {
                            override fun showProgress() {
                                this@SocialSignInFragment.showProgressDialog()
                            }

                            override fun hideProgress() {
                                             hideProgressDialog()
                            }
                        }
                        checker.authorizedListener = SignInAdapter(4, this@SocialSignInFragment)
                        checker.closeListener = SocialSignInCallback(2, this@SocialSignInFragment)
                        Timber.Forest.i("authorizeByAuthKey is called")

                        checker.authorizeWithCode(
                            authKey,
                            viewModel.generalInfo.authorizationType
                        )
                    }

                    override fun onRetry() {
                                     hideProgressDialog()
                        finish()
                    }
                })

            // A null handle from the host is not stored.
            cancellable?.let { serviceCompositeSubscription.add(cancellable) }

        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the component is unavailable, navigationController stays uninitialized and the
        // following line throws, so attaching requires an initialized app component.
        AppInitializer.instance?.component?.let {
            viewModelProvider = it.viewModelMapProvider.get()
            navigationController = it.coreComponent.navigationController
        }
        checker = navigationController.createAuthorizationController(requireActivity())
    }

    companion object {
        const val OEM_AUTH_SCENARIO = "signIn"
    }
}
