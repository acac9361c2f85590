package com.evsanor.pressreader.android.accounts.settings.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import app.catalog3.ApiRequest
import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import display.DensityUtils
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import settings.changepassword.CloseButtonListener
import settings.changepassword.ConfirmPasswordFocusListener
import settings.changepassword.EmailFocusListener
import settings.changepassword.PasswordFocusListener

/**
 * The change password form: the account's e-mail, the new password twice, a save and a close
 * button. Each field is checked when the user leaves it; save sends the new password for
 * [service] and tells [listener] once the server took it.
 */
class ChangePasswordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** What the form's host hears: the form was closed, or the password was changed. */
    interface Listener {
        fun close()
        fun onSave()
    }

    @JvmField
    var listener: Listener? = null

    /** The account whose password changes; the current one unless set. */
    var service: Service? = null

    @JvmField
    val emailLayout: TextInputLayout = field(R.string.account_email, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)

    @JvmField
    val passwordLayout: TextInputLayout = field(R.string.change_password_new, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)

    @JvmField
    val confirmPasswordLayout: TextInputLayout = field(R.string.change_password_confirm, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)

    private var request: Disposable? = null

    init {
        orientation = VERTICAL
        val padding = DensityUtils.dpToPx(16)
        setPadding(padding, padding, padding, padding)
        emailLayout.editText?.onFocusChangeListener = EmailFocusListener(this)
        passwordLayout.editText?.onFocusChangeListener = PasswordFocusListener(this)
        confirmPasswordLayout.editText?.onFocusChangeListener = ConfirmPasswordFocusListener(this)
        addView(Button(context).apply {
            setText(R.string.change_password_save)
            setOnClickListener { save() }
        })
        addView(Button(context).apply {
            setText(R.string.btn_cancel)
            setOnClickListener(CloseButtonListener(this@ChangePasswordView))
        })
    }

    private fun field(hint: Int, inputType: Int): TextInputLayout =
        TextInputLayout(context).also { layout ->
            layout.hint = context.getString(hint)
            layout.addView(TextInputEditText(layout.context).also { it.inputType = inputType })
            addView(layout)
        }

    private fun text(layout: TextInputLayout) = layout.editText?.text?.toString().orEmpty()

    /** Checks the form as the focus listeners do, then sends it; errors show on the fields. */
    private fun save() {
        val email = text(emailLayout)
        val password = text(passwordLayout)
        emailLayout.error = if (email.isEmpty()) getString(R.string.error_empty_email) else null
        passwordLayout.error = if (password.length < 6) getString(R.string.error_password_short) else null
        confirmPasswordLayout.error = if (password != text(confirmPasswordLayout)) getString(R.string.error_passwords_not_match) else null
        if (emailLayout.error != null || passwordLayout.error != null || confirmPasswordLayout.error != null) {
            return
        }
        val account = service ?: AppContext.getInstance().serviceManager.currentService()
        request?.dispose()
        request = Completable.fromAction {
            val apiRequest = ApiRequest("change-password", true)
            apiRequest.cacheable = false
            apiRequest.body = "<user-name>" + android.text.TextUtils.htmlEncode(email) + "</user-name>" +
                "<password>" + android.text.TextUtils.htmlEncode(password) + "</password>"
            apiRequest.execute(account, account?.authId)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener?.onSave() }, { passwordLayout.error = it.message })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        request?.dispose()
    }

    companion object {
        /** A string of the app's resources, for the form's error messages. */
        @JvmStatic
        fun getString(id: Int): String = AppContext.getInstance().context.getString(id)
    }
}
