/*
 * Starts a download on the view model for each click, passing 0 and true.
 */
package app.layout4

import android.view.View
import app.issues.NewspaperDetailsViewModel

class ViewModelClickListener2(
    val viewModel: NewspaperDetailsViewModel
) : View.OnClickListener {

    override fun onClick(view: View?) {
        viewModel.startDownload(0, true)
    }
}
