/*
 * Shows a download state icon and a progress bar for one bound newspaper view model, redrawn from
 * that model's state relay. bind swaps the model and drops the old subscription. The subscription
 * itself is made in updateState, either right away when the view is attached or later from
 * onAttachedToWindow. Each state emission picks the icon, its size, the bar's visibility and
 * progress, and a tint. onDetachedFromWindow disposes the subscription, so a reattached view
 * subscribes again.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import books.Book
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress.Status
import app.library.MyLibraryItem
import app.ui.library.ClickActionListener
import display.DensityUtils
import app.catalog.item.NewspaperDownloadViewModel
import androidx.core.view.ViewCompat

class DownloadProgressView : FrameLayout {
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    var model: NewspaperDownloadViewModel? = null
    /**
     * Holds a color resource id, not a color value. It is resolved with ContextCompat.getColor and
     * tints every state that does not get the primary or error color.
     */
    var buttonColor = R.color.colorTextSecondary
    private val progressBar: ProgressBar
    private val stateIcon: ImageView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.download_progress, this)
        progressBar = findViewById(R.id.item_download_progress)
        stateIcon = findViewById(R.id.item_state)
    }

    fun bind(model: NewspaperDownloadViewModel) {
        // Old subscriptions are disposed before the new model is stored, so the previous model's
        // relay stops updating this view.
        this.model = null
        disposables.clear()
        this.model = model
        stateIcon.setOnClickListener(ClickActionListener(0, this))
        // While the view is detached, subscribing is left to onAttachedToWindow.
        if (ViewCompat.isAttachedToWindow(this)) {
            updateState()
        }
    }

    fun updateState() {
        val model = model
        if (model != null) {
            val observer = model.stateRelay.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { state: NewspaperDownloadViewModel.State ->
                    val currentModel = this.model
                    if (currentModel != null) {
                        val item = currentModel.newspaper
                        val isDownloading = state.status === Status.Downloading
                        progressBar.visibility = if (isDownloading) VISIBLE else GONE
                        val size = if (isDownloading) SIZE_SMALL else SIZE_LARGE
                        stateIcon.layoutParams.apply {
                            // Width is the chosen size minus BASE_SIZE. While downloading the icon
                            // is 16dp wide by 40dp high; otherwise it is 24dp wide by 48dp high.
                            width = size - BASE_SIZE
                            height = size
                        }
                        // Assigning the same params object back makes the view apply the changed
                        // width and height; changing the fields alone does not request a new
                        // layout.
                        stateIcon.layoutParams = stateIcon.layoutParams
                        val isBook = item is Book
                        val isLocked = item is MyLibraryItem && item.locked
                        val isSample = state.isSample
                        // The checks run in priority order. A lock wins over everything, then a
                        // book sample, then Error (books show the check icon, others the error
                        // icon), then Cloud, Ready and Downloading. Any other status shows the
                        // plain download icon.
                        if (isLocked) {
                            stateIcon.setImageResource(R.drawable.ic_lock_filled_24dp)
                        } else if (isSample && isBook) {
                            stateIcon.setImageResource(R.drawable.ic_download_cloud)
                        } else if (state.status === Status.Error) {
                            if (isBook) {
                                stateIcon.setImageResource(R.drawable.ic_check_filled)
                            } else {
                                stateIcon.setImageResource(R.drawable.ic_renew_error)
                            }
                        } else if (state.status === Status.Cloud) {
                            stateIcon.setImageResource(R.drawable.ic_download_cloud)
                        } else if (state.status === Status.Ready) {
                            stateIcon.setImageResource(R.drawable.ic_check_filled)
                        } else if (isDownloading) {
                            stateIcon.setImageResource(R.drawable.ic_stop_white_24dp)
                            progressBar.progress = currentModel.progress
                        } else {
                            stateIcon.setImageResource(R.drawable.ic_download)
                        }
                        // && binds tighter than ||, so the primary tint goes to an unlocked,
                        // non-sample Ready item or to a book in Error. Other Error items get the
                        // error color.
                        if (state.status === Status.Ready && !isLocked && !isSample || isBook && state.status === Status.Error) {
                            stateIcon.colorFilter = PorterDuffColorFilter(
                                androidx.core.content.ContextCompat.getColor(context, R.color.colorPrimary),
                                PorterDuff.Mode.SRC_IN
                            )
                        } else if (state.status === Status.Error) {
                            stateIcon.colorFilter = PorterDuffColorFilter(
                                androidx.core.content.ContextCompat.getColor(context, R.color.colorError),
                                PorterDuff.Mode.SRC_IN
                            )
                        } else {
                            stateIcon.colorFilter =
                                PorterDuffColorFilter(
                                    androidx.core.content.ContextCompat.getColor(context, buttonColor),
                                    PorterDuff.Mode.SRC_IN
                                )
                        }
                    }
                }
            disposables.add(observer)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }

    companion object {
        /**
         * These sizes are converted from dp once, when the companion object is first used.
         */
        val BASE_SIZE: Int = DensityUtils.dpToPx(24)
        val SIZE_SMALL: Int = BASE_SIZE + DensityUtils.dpToPx(16)
        val SIZE_LARGE: Int = BASE_SIZE + DensityUtils.dpToPx(24)
    }
}
