package com.evsanor.pressreader.android.accounts.registration.fragment

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.fragment.BaseFragment
import display.DensityUtils
import kotlinx.coroutines.launch
import androidx.core.util.forEach
import registration.RegistrationConfigLoader
import registration.RegistrationDialogAction
import registration.RegistrationField
import registration.RegistrationStateCollector

/**
 * Makes a new account with an e-mail and a password. A valid form is registered and activated
 * through the app's AuthorizationController (see RegistrationStateCollector); the screen closes
 * with RESULT_OK once the account is authorized. "provider" and "provider_token" name the sign-in
 * provider the account is made with.
 */
class RegistrationFragment : BaseFragment() {

    lateinit var viewModel: RegistrationViewModel

    /**
     * The form's fields by view id, as the registration config (R.raw.registration_config_base)
     * declares them; each value is what the user typed, taken when the form is sent. Null until
     * the form exists.
     */
    var fields: SparseArray<RegistrationField>? = null

    private val inputs = SparseArray<EditText>()

    fun viewModel(): RegistrationViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[RegistrationViewModel::class.java]
        viewModel.selected.provider = args.getString("provider")
        viewModel.selected.providerToken = args.getString("provider_token") ?: AppContext.getInstance().serviceManager.currentService?.name
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = DensityUtils.dpToPx(16)
        val form = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        val email = EditText(context).apply {
            id = R.id.user_email
            setHint(R.string.account_email)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        val password = EditText(context).apply {
            id = R.id.user_pwd
            setHint(R.string.account_password)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        form.addView(email)
        form.addView(password)
        form.addView(Button(context).apply {
            setText(R.string.sign_up)
            setOnClickListener { submit() }
        })
        inputs.put(R.id.user_email, email)
        inputs.put(R.id.user_pwd, password)
        fields = SparseArray<RegistrationField>().also {
            RegistrationConfigLoader.loadInto(it, R.raw.registration_config_base)
        }
        return form
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            RegistrationStateCollector(viewLifecycleOwner, viewModel.state, this@RegistrationFragment).collect()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fields = null
        inputs.clear()
    }

    private fun submit() {
        val form = fields ?: return
        form.forEach { id, field -> inputs.get(id)?.let { field.value = it.text.toString() } }
        showProgressDialog()
        viewModel.submit(form.get(R.id.user_email)?.value.orEmpty(), form.get(R.id.user_pwd)?.value.orEmpty(), getString(R.string.error_empty_username))
    }

    /** The activation ended: an authorized account closes the screen with RESULT_OK. */
    fun updateAuthorization(authorized: Boolean) {
        hideProgressDialog()
        if (authorized) {
            finishWithResult(Activity.RESULT_OK, null)
        }
    }

    /** An alert whose button runs [action]. */
    fun showAlertDialog(title: String, message: String, action: RegistrationDialogAction) {
        val context = activity ?: return
        AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, action)
            .show()
    }
}
