/*
 * A click handler that starts a download through the newspaper details view model with the
 * arguments 2 and false.
 */
package app.layout4

import android.view.View
import app.issues.NewspaperDetailsViewModel

class ViewModelClickListener(private val viewModel: NewspaperDetailsViewModel) : View.OnClickListener {

    override fun onClick(v: View) {
        viewModel.startDownload(2, false)
    }
}
