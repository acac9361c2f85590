package com.evsanor.pressreader.android.paymentflow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.more.MoreClickListener
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.fragment.BaseDialogBindingFragment
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

/**
 * Stand-in for the payment flow's premium confirmation dialog (billing is not rebuilt): it shows
 * the title ("newspaper_info" argument) with an OK button. Its view model answers as for a
 * reader without premium, so OK only closes the dialog.
 */
class PremiumConfirmationFragment : BaseDialogBindingFragment<ViewBinding>() {

    val viewModel = PremiumConfirmationViewModel()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding
        get() = { inflater, _, _ ->
            val context = inflater.context
            val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            root.addView(TextView(context).apply { text = viewModel.newspaperInfo?.title })
            root.addView(Button(context).apply {
                setText(R.string.btn_ok)
                setOnClickListener(MoreClickListener(this@PremiumConfirmationFragment, 1))
            })
            ViewBinding { root }
        }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.newspaperInfo = arguments?.getSerializable("newspaper_info") as NewspaperInfo?
    }

    /** Stand-in state of the confirmation: premium is never confirmed, so no issue is opened. */
    class PremiumConfirmationViewModel {
        var newspaperInfo: NewspaperInfo? = null
        var isOpened = false

        fun isConfirmed(): Boolean = false

        fun canOpenNewspaper(): Boolean = false
    }
}
