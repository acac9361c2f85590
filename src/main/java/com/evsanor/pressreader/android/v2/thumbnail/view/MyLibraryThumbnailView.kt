/*
 * Grid thumbnail for library items that adjusts its alignment and date text size at construction
 * and adds selection styling on bind. bind casts the item to LibraryItemThumbnail, sets a
 * long-click listener and subscribes on the main thread to two streams. The edit-mode stream
 * restyles the cover, and the selection stream refreshes the view. Both subscriptions live in
 * disposables until unbind clears them. usingSelectionFrame chooses between a padded frame with a
 * background and grey tint, or a green tint alone.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.bp.android.R
import app.di3.AppContext
import app.events2.ItemTypedEvent
import app.ui.library.ThumbnailLongClickListener
import rx.extensions.addDisposable
import display.DensityUtils
import app.catalog.item.BaseNewspaperItem
import app.catalog.item.LibraryItemThumbnail

class MyLibraryThumbnailView : ThumbnailView {
    /**
     * Padding is 2dp when true and INITIAL_STATE (0) when false. The selection style it chooses
     * takes effect on the next edit-mode emission.
     */
    var usingSelectionFrame = false
        set(value) {
            field = value

            val padding = if (field) DensityUtils.dpToPx(2) else INITIAL_STATE
            findViewById<View>(R.id.thumbnail_frame)
                .setPadding(padding, padding, padding, padding)
        }
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The init block runs after the superclass constructor returns, so root_view and date must
     * already be in the view hierarchy by then.
     */
    init {
        if (DensityUtils.isLeftAlignedLayout()) {
            val container = findViewById<LinearLayout>(R.id.root_view)
            container.gravity = Gravity.LEFT
        }
        if (!AppContext.getInstance().getDisplaySettings().isLargeLayout()) {
            val date = findViewById<TextView>(R.id.date)
            // COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns pixels;
            // passing them as sp would scale them a second time.
            date.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.bookmark_thumbnail_date_size)
                    .toFloat()
            )
        }
    }

    override fun bind(model: BaseNewspaperItem) {
        super.bind(model)
        // A model of any other type makes this cast throw ClassCastException.
        val editModeItem = model as LibraryItemThumbnail
        setOnLongClickListener(ThumbnailLongClickListener(editModeItem))
        val observer = editModeItem.editModeSubject
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { isSelected: Boolean ->
                    val thumbnail =
                        findViewById<ImageView>(R.id.thumbnail)
                    val thumbnailFrame: View = findViewById(R.id.thumbnail_frame)
                    if (usingSelectionFrame) {
                        if (isSelected) {
                            thumbnailFrame.background =
                                androidx.core.content.ContextCompat.getDrawable(
                                    context,
                                    R.drawable.downloaded_publication_bg_selected
                                )
                            thumbnail.setColorFilter(
                                    androidx.core.content.ContextCompat.getColor(
                                        context,
                                        R.color.grey_3
                                    ), PorterDuff.Mode.MULTIPLY
                            )
                        } else {
                            thumbnailFrame.background = null
                            thumbnail.clearColorFilter()
                        }
                    } else {
                        if (isSelected) {
                            thumbnail.setColorFilter(
                                    androidx.core.content.ContextCompat.getColor(
                                        context,
                                        R.color.pressreader_main_green
                                    ), PorterDuff.Mode.MULTIPLY
                            )
                        } else {
                            thumbnail.clearColorFilter()
                        }
                    }
                }
        disposables.addDisposable(observer)

        // Each selection event here only calls refresh(model) with the bound item.
        val eventObserver = editModeItem.selectionSubject
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { event: ItemTypedEvent.ItemEventType -> refresh(model) }
        disposables.addDisposable(eventObserver)
    }

    /**
     * super.unbind runs first, then both subscriptions are disposed so that later emissions no
     * longer touch this view.
     */
    override fun unbind() {
        super.unbind()
        disposables.clear()
    }

    companion object {
        const val INITIAL_STATE: Int = 0
    }
}
