/*
 * Shows Interest entries as SearchResultsInterestCell views in a list adapter. setInterests wraps
 * each interest in an InterestCellInfo and submits the list. DiffUtil then matches items by
 * interest id and compares their content by name. Binding fills in the name and description and
 * attaches a click listener; when the cell has an image, it tags the cell and registers a pre-draw
 * listener. Recycling resets the tag and clears the image.
 */
package app.publications.list

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import display.DensityUtils
import app.publications.ui4.InterestClickListener
import app.publications.ui4.InterestPreDrawListener
import app.ui.NullSafeListAdapter
import catalog.Interest
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.publications.view.ActionHandlerHost
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell

class SearchInterestsAdapter(
    private val cellBinder: ActionHandlerHost,
    private val addTrailingSpacing: Boolean
) : NullSafeListAdapter<SearchInterestsAdapter.SearchCellInfo, RecyclerView.ViewHolder>(diffCallback) {
    private var tryAgainCallback: (() -> Unit)? = null
    /**
     * The default is 150 dp converted to pixels. It is read only in onCreateViewHolder, so
     * changing it affects only cells created afterwards.
     */
    var cellWidth: Int = DensityUtils.dp(150)

    /**
     * An InterestCellInfo always reports view type 1.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only makes InterestViewHolder instances. Cell
        // infos of any other subclass pass through the safe cast below without binding.
        holder as InterestViewHolder
        val cellInfo = getItem(position)

        (cellInfo as? SearchCellInfo.InterestCellInfo)?.also { data ->
            val cell = holder.itemView as SearchResultsInterestCell
            val item = data.interest

            cell.apply {
                setName(item.name)
                // A null or empty description hides the view with GONE. A non-empty one sets
                // VISIBLE explicitly, because a recycled cell may still be hidden from an earlier
                // bind.
                description?.also {
                    val desc = item.description

                    if (TextUtils.isEmpty(desc)) {
                        it.visibility = View.GONE
                    } else {
                        it.visibility = View.VISIBLE
                        it.text = desc
                    }
                }
                // The click listener is replaced on each bind, so it carries the interest
                // currently shown.
                setOnClickListener(
                    InterestClickListener(
                        cellBinder,
                        item
                    )
                )
                image?.let {

                    // The id hash is stored on the cell and also given to the pre-draw listener.
                    // onViewRecycled resets the tag to 0, so the tag marks which interest the cell
                    // was last bound to.
                    val tag = item.id.hashCode()
                    setTag(tag)

                    // The listener is registered on the cell's view tree and runs before the next
                    // draw pass.
                    viewTreeObserver.addOnPreDrawListener(
                        InterestPreDrawListener(
                            this,
                            tag,
                            cellBinder,
                            item
                        )
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val resources = parent.context.resources
        val cell = SearchResultsInterestCell(parent.context).apply {
            // Every cell gets the current cellWidth and wraps its height.
            val marginLayoutParams = RecyclerView.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

            // setMargins takes left, top, right, bottom, so only a right-hand gap is added between
            // neighbouring cells.
            if (addTrailingSpacing) {
                marginLayoutParams.setMargins(
                    0,
                    0,
                    resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing),
                    0
                )
            }
            layoutParams = marginLayoutParams
            // Elevation is 32 dp converted to pixels.
            elevation = DensityUtils.dp(32).toFloat()
        }
        return InterestViewHolder(cell)
    }

    /**
     * The tag goes back to 0 and the image is cleared, so a reused cell shows nothing stale before
     * it is bound again.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as InterestViewHolder
        super.onViewRecycled(holder)
        (holder.itemView as? SearchResultsInterestCell)?.also {
            it.tag = 0
            it.clearImage()
        }
    }

    companion object {
        /**
         * One callback instance is shared by every adapter, which is possible because it holds no
         * state.
         */
        private val diffCallback: DiffUtil.ItemCallback<SearchCellInfo> = InterestDiffCallback()

        /**
         * Declared as an extension in the companion object, so it can set the private
         * tryAgainCallback. Each call builds a fresh list. An empty input submits an empty list,
         * which removes all cells.
         */
        fun SearchInterestsAdapter.setInterests(interests: List<Interest>) {
            tryAgainCallback = NoOpTryAgainCallback
            val list = ArrayList<SearchCellInfo>()
            for (interest in interests) {
                list.add(SearchCellInfo.InterestCellInfo(interest))
            }
            submitList(list)
        }
    }

    class InterestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    abstract class SearchCellInfo(
        val viewType: Int
    ) {
        class InterestCellInfo(
            val interest: Interest
        ) : SearchCellInfo(1)
    }

    class InterestDiffCallback : DiffUtil.ItemCallback<SearchCellInfo>() {

        /**
         * Non-interest pairs always count as unchanged. Interest pairs differ only when their
         * names differ, so a description change alone does not rebind.
         */
        override fun areContentsTheSame(oldCellInfo: SearchCellInfo, newCellInfo: SearchCellInfo) =
            if (oldCellInfo is SearchCellInfo.InterestCellInfo && newCellInfo is SearchCellInfo.InterestCellInfo) {
                oldCellInfo.interest.name == newCellInfo.interest.name
            } else {
                true
            }

        override fun areItemsTheSame(
            oldCellInfo: SearchCellInfo,
            newCellInfo: SearchCellInfo
        ): Boolean {
            // Items with different view types are never the same item. For two interests, identity
            // is decided by interest id alone.
            var equals = oldCellInfo.viewType == newCellInfo.viewType

            if (equals && (oldCellInfo is SearchCellInfo.InterestCellInfo && newCellInfo is SearchCellInfo.InterestCellInfo)) {
                equals = oldCellInfo.interest.id == newCellInfo.interest.id
            }

            return equals
        }
    }
}
