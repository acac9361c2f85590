/*
 * Hosts a Piano ID sign-in: creating the view launches the Piano sign-in activity, and its result
 * finishes this dialog, optionally passing a back command on to the caller. onViewCreated prepares
 * the authorization controller and a spinner dialog, which the key-check and progress-dismiss
 * callbacks reach through the public checker, progressDialog and config fields. Those fields are
 * set only after the view exists, so such callbacks must run later.
 */
package com.evsanor.pressreader.android.oem.authentication

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.di3.AppContext
import app.auth.AuthorizationController
import com.evsanor.pressreader.android.fragment.BaseDialogFragment
import io.piano.android.id.PianoId
import io.piano.android.id.PianoIdAuthResultContract
import display.DensityUtils

class PianoAuthFragment : BaseDialogFragment() {
    private val authResultContract = PianoIdAuthResultContract()
    val config = AppContext.get().generalInfo()
    lateinit var checker: AuthorizationController
    lateinit var progressDialog: AlertDialog


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_PIANO_ID_AUTH) {
            // A missing "requestForResult" reads as 0 and skips the extra, but null arguments
            // compare as null != 0 and count as true.
            val requestForResult = arguments?.getInt("requestForResult") != 0
            var resultData: Intent? = null
            if (requestForResult) {
                val backCommand = arguments?.getInt("back_command", -1)
                // A missing "back_command" reads as the default -1 and adds no extra.
                if (backCommand != -1) {
                    resultData = Intent().apply { putExtra("back_command", backCommand) }
                }
            }
            // -1 equals Activity.RESULT_OK, so this branch finishes the dialog as successful
            // regardless of the Piano result code.
            finishWithResult(-1, resultData)
            when (authResultContract.parseResult(resultCode, data)) {
                null -> {
                    /* noop */
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val signInIntent = authResultContract.createIntent(requireActivity(), PianoId.getInstance().signIn())

        startActivityForResult(signInIntent, REQUEST_CODE_PIANO_ID_AUTH)

        return FrameLayout(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checker = AppContext.get().navigationController().createAuthorizationController(requireActivity())
        progressDialog =
            AlertDialog.Builder(requireActivity()).setView(ProgressBar(requireActivity()).apply {
                val padding = DensityUtils.dpToPx(16)
                setPadding(padding, padding, padding, padding)
            }).create()
    }

    companion object {
        const val REQUEST_CODE_PIANO_ID_AUTH = 1
    }
}
