/*
 * Extends a publication list row with library behaviour: a long-click listener, a selection
 * highlight and a listen button. bind casts the item to LibraryItemThumbnail and subscribes on the
 * main thread to two of its streams. Edit-mode changes restyle the thumbnail, and selection events
 * refresh the row and reconfigure the listen button. Both subscriptions stay in disposables until
 * unbind clears them. usingSelectionFrame decides how selection is shown: as a padded frame with a
 * background and grey tint, or as a green tint alone.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.view.PublicationListItemView
import app.di3.AppContext
import app.events2.ItemTypedEvent
import app.ui.library.LibraryLongClickListener
import app.ui.library.NewspaperClickListener
import app.account.NewspaperItem
import navigation.DialogRouterHost
import rx.extensions.addDisposable
import app.gallery.ServiceProvider
import display.DensityUtils
import app.catalog.item.BaseNewspaperItem
import app.catalog.item.LibraryItemThumbnail

class MyLibraryListItemView : PublicationListItemView {
    /**
     * The setter only changes the padding, 2dp when true and 0 when false. The highlight style it
     * picks is read by the edit-mode subscriber on its next emission.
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

    override fun bind(model: BaseNewspaperItem) {
        super.bind(model)
        // Any item that is not a LibraryItemThumbnail makes this cast throw ClassCastException.
        val editModeItem = model as LibraryItemThumbnail
        setOnLongClickListener(LibraryLongClickListener(editModeItem))
        // The MULTIPLY tints darken the cover image rather than replace it. Clearing the filter,
        // and the frame background, on deselection restores the unselected look.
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

        // After each selection event the row is refreshed and the listen button is configured
        // again, so its enabled state and tint follow the refreshed row.
        val eventObserver = editModeItem.selectionSubject
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { event: ItemTypedEvent.ItemEventType ->
                refresh(model)
                val button = findViewById<ImageButton>(R.id.item_listen)
                configureListenButton(button, editModeItem.newspaper)
            }
        disposables.addDisposable(eventObserver)
        // The button is also configured once at bind, before any selection event arrives.
        val button = findViewById<ImageButton>(R.id.item_listen)
        configureListenButton(button, editModeItem.newspaper)
    }

    override fun unbind() {
        super.unbind()
        disposables.clear()
    }

    /**
     * Does nothing unless the context is a DialogRouterHost. In that case the button is always
     * made visible. It is enabled and tinted colorOnSecondary only when a service was found, the
     * service is not disabled and the newspaper supports radio; otherwise it is disabled and
     * tinted colorControlNormal.
     */
    fun configureListenButton(button: ImageButton, newspaper: NewspaperItem) {
        val therouterHost: DialogRouterHost?
        if (context is DialogRouterHost) {
            therouterHost = context as DialogRouterHost
            val virtualServiceName = newspaper.getServiceName()
            var service: Service? = null

            // A null or empty service name falls back to ServiceProvider's service instead of a
            // lookup by name. The name is still passed to the click listener unchanged.
            if (virtualServiceName != null && !virtualServiceName.isEmpty()) {
                service = AppContext.getInstance()
                    .getServiceManager().getService(virtualServiceName)
            } else {
                // Some Publications don't have virtual service name !!!
                service = ServiceProvider.getService()
            }
            val visible = (service != null && !service.isDisabled && newspaper.isRadioSupported())
            button.isEnabled = visible
            val color =
                androidx.core.content.ContextCompat.getColor(
                    context,
                    if (visible) R.color.colorOnSecondary else R.color.colorControlNormal
                )
            button.setColorFilter(color)
            button.setOnClickListener(
                NewspaperClickListener(
                    therouterHost,
                    newspaper,
                    virtualServiceName,
                    0
                )
            )
            button.visibility = VISIBLE
        }
    }

    companion object {
        const val INITIAL_STATE: Int = 0
    }
}
