package com.evsanor.pressreader.android.oem.paymentoptions.view

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.logo.ThumbnailLoader
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.view.PRImageView
import display.DensityUtils

/**
 * The row of publications a bundle of the payment options covers: their covers side by side,
 * scrolled sideways. [recyclerState] keeps the scroll position while the bundle's cell is recycled.
 */
class BundlePaymentOptionsPublicationsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    /** Loads the covers; released when the cell is recycled, so no late cover lands in it. */
    val listController = ListController()

    private val publicationsAdapter = PublicationsAdapter(listController)

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = publicationsAdapter
    }

    /** The scroll position, to hand back to [bind] when the list is shown again. */
    val recyclerState: Parcelable?
        get() = layoutManager?.onSaveInstanceState()

    /** Shows [items]; a [state] from [recyclerState] restores where the user had scrolled. */
    fun bind(items: List<HubItemView.Publication>, baseUrl: String?, state: Parcelable?) {
        listController.baseUrl = baseUrl
        publicationsAdapter.setItems(items)
        if (state != null) {
            layoutManager?.onRestoreInstanceState(state)
        } else {
            scrollToPosition(0)
        }
    }

    /** The covers' loads; [release] drops every load still running. */
    class ListController {
        val thumbnailLoader = ThumbnailLoader()
        var baseUrl: String? = null
        var generation = 0
            private set

        fun release() {
            generation++
        }
    }

    class PublicationsAdapter(private val controller: ListController) :
        RecyclerView.Adapter<PublicationsAdapter.CoverHolder>() {

        private var items: List<HubItemView.Publication> = emptyList()

        fun setItems(items: List<HubItemView.Publication>) {
            this.items = items
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun getItemViewType(position: Int): Int = ITEM_VIEW_TYPE

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoverHolder {
            val image = PRImageView(parent.context)
            image.layoutParams = MarginLayoutParams(DensityUtils.dp(80), DensityUtils.dp(110)).apply {
                marginEnd = DensityUtils.dp(8)
            }
            return CoverHolder(image)
        }

        override fun onBindViewHolder(holder: CoverHolder, position: Int) {
            val newspaper = items[position].item.newspaper
            val image = holder.image
            image.setImageDrawable(null)
            image.contentDescription = newspaper.title
            val generation = controller.generation
            controller.thumbnailLoader.loadThumbnail(image, NewspaperInfo.create(newspaper.cid, newspaper.issueDate)) { bitmap ->
                if (generation == controller.generation) {
                    image.setImageBitmap(bitmap)
                }
            }
        }

        class CoverHolder(val image: PRImageView) : ViewHolder(image)

        companion object {
            /** The view type of a cover. */
            const val ITEM_VIEW_TYPE = 4
        }
    }
}
