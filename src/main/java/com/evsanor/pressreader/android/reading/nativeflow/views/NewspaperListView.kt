package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.reading.helpers.PageFitter
import com.bumptech.glide.Glide
import com.evsanor.pressreader.android.core.catalog.Publication2
import lanrirel.HomeFeedListener

/**
 * A horizontal row of issue covers in a feed cell (NewspaperCellHolder). A tapped cover goes to the
 * row's [ListItemListener] with its position.
 */
class NewspaperListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    /** Told of a tapped cover: the issue and its position in the row. */
    interface ListItemListener {
        fun accept(t: Any?, u: Any?)
    }

    /** The size each cover is shown at, in pixels. */
    @JvmField var coverWidth = 0
    @JvmField var coverHeight = 0

    /** The feed's listener and page sizes of the cell the row is in. */
    @JvmField var listener: HomeFeedListener? = null
    @JvmField var pageFitter: PageFitter? = null

    private var itemListener: ListItemListener? = null

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun setListener(listener: ListItemListener?) {
        itemListener = listener
    }

    class CoverHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    /** The covers of the row's issues ([items] holds Publication2 entries). */
    inner class ListAdapter : RecyclerView.Adapter<CoverHolder>() {
        @JvmField var items: List<*>? = null

        /** The row the adapter shows its covers in. */
        val owner: NewspaperListView get() = this@NewspaperListView

        override fun getItemCount(): Int = items?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoverHolder {
            val image = ImageView(parent.context)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            image.layoutParams = RecyclerView.LayoutParams(coverWidth, coverHeight)
            return CoverHolder(image)
        }

        override fun onBindViewHolder(holder: CoverHolder, position: Int) {
            val publication = items?.get(position) as? Publication2
            holder.image.layoutParams.width = coverWidth
            holder.image.layoutParams.height = coverHeight
            Glide.with(holder.image).load(publication?.thumbnailUrl).into(holder.image)
            holder.image.setOnClickListener {
                val at = holder.adapterPosition
                if (at != NO_POSITION) {
                    itemListener?.accept(items?.get(at), at)
                }
            }
        }
    }
}
