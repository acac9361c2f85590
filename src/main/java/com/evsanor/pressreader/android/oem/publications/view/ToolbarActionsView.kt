/*
 * Toolbar shown in the library's edit mode. The constructor inflates the layout. bindModel then
 * subscribes to the model's selected-items subject to update the count and size label and the tint
 * and enabled state of the delete, lock and unlock icons. It also wires each button's click back
 * to the model. The subscription is kept in disposables, which is disposed when the view is
 * detached, so updates flow only between bindModel and detachment.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.app.AlertDialog
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evsanor.bp.android.R
import androidx.core.content.ContextCompat
import app.storage.FileIO
import io.reactivex.internal.functions.Functions
import app.issues.MyLibraryViewModel
import app.library.MyLibraryItem
import app.observers.CallbackObserver
import jalderex.PredicateConsumer
import io.reactivex.disposables.CompositeDisposable

class ToolbarActionsView : FrameLayout {
    /**
     * Holds the selection subscription made by bindModel. Once disposed on detach, RxJava disposes
     * anything added later at once, so binding again after detachment gets no updates.
     */
    @JvmField
    val disposables = CompositeDisposable()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.mylibrary_toolbar, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.dispose()
    }

    fun bindModel(model: MyLibraryViewModel) {
        // On each new selection the observer sums the lengths of the files listed directly in each
        // item's root directory. Subdirectory contents are not walked. A null root or an empty
        // listing counts as 0 bytes. Errors go to RxJava's default error consumer, and completion
        // is ignored.
        CallbackObserver(
            io.reactivex.functions.Consumer<List<MyLibraryItem>> {
                // Total size on disk of the selected items
                val selectionSize =
                    it.sumOf { item -> item.getRootDir(true)?.listFiles()?.takeIf { files -> files.isNotEmpty() }?.sumOf { file -> file.length() } ?: 0L }

                // Three selected items show as "3 / " followed by FileIO's formatted total, while
                // an empty selection clears the label.
                findViewById<TextView>(R.id.selection_size).text =
                    if (it.isNotEmpty()) String.format("%d / %s", it.size, FileIO.formatSize(selectionSize)) else ""

                // On an empty list all() is true and any() is false, so with nothing selected the
                // delete, lock and unlock icons are all greyed and disabled.
                val allLocked = it.all { item: MyLibraryItem -> item.locked }
                val anyLocked = it.any { item: MyLibraryItem -> item.locked }

                val colorControlNormal = ContextCompat.getColor(context, R.color.colorControlNormal)
                val colorControlActivated = ContextCompat.getColor(context, R.color.colorOnSecondary)
                // Delete and lock stay available unless every selected item is already locked
                val deleteColor = if (!allLocked) colorControlActivated else colorControlNormal
                // Lock reuses the delete color, so both icons always share one tint.
                findViewById<ImageView>(R.id.delete).setColorFilter(
                    PorterDuffColorFilter(
                        deleteColor,
                        PorterDuff.Mode.SRC_IN
                    )
                )
                findViewById<ImageView>(R.id.lock).setColorFilter(
                    PorterDuffColorFilter(
                        deleteColor,
                        PorterDuff.Mode.SRC_IN
                    )
                )

                // The enabled state follows the same rule as the tint, so a greyed icon cannot be
                // clicked.
                findViewById<ImageView>(R.id.delete).isEnabled = !allLocked
                findViewById<ImageView>(R.id.lock).isEnabled = !allLocked

                // Unlock needs at least one locked item. Selecting one locked and one unlocked
                // item enables all three icons.
                val unlockColor = if (anyLocked) colorControlActivated else colorControlNormal
                findViewById<ImageView>(R.id.unlock).setColorFilter(
                    PorterDuffColorFilter(
                        unlockColor,
                        PorterDuff.Mode.SRC_IN
                    )
                )
                findViewById<ImageView>(R.id.unlock).isEnabled = anyLocked
            },
            Functions.ERROR_CONSUMER,
            Functions.EMPTY_ACTION
        ).also {
            model.selectedItemsSubject.subscribe(it)
            disposables.add(it)
        }

        // The toolbar starts hidden when bound, and nothing in this class makes it visible again.
        visibility = GONE
        // The selection is cleared before edit mode is turned off, so observers see an empty
        // selection first.
        findViewById<View>(R.id.cancel_edit_mode).setOnClickListener {
            model.selectedItemsSubject.onNext(emptyList())
            model.setEditMode(false)
        }

        findViewById<View>(R.id.select_all).setOnClickListener {
            model.selectAll()
        }

        findViewById<View>(R.id.unselect_all).setOnClickListener {
            model.selectedItemsSubject.onNext(emptyList())
        }

        findViewById<View>(R.id.lock).setOnClickListener {
            model.toggleLock()
        }

        findViewById<View>(R.id.unlock).setOnClickListener {
            model.toggleUnlock()
        }

        // Deletion runs only from the dialog's positive button. The negative button just dismisses
        // the dialog.
        findViewById<View>(R.id.delete).setOnClickListener {
            AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.delete) + " ?")
                .setPositiveButton(context.getString(R.string.delete)) { _, _ ->
                    model.delete()
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
