package app.collections3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.layout2.Article
import app.layout2.IssueInfo
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import pages.PageSet

/**
 * Base of the lists that file articles (or a page set of an issue) into the reader's collections:
 * one row per collection, with a check box that puts the collection into [selected] and
 * [checked]. Subclasses inflate the row and name the list.
 */
abstract class ArticleLink(
    initialPages: List<Any>,
    val issueInfo: IssueInfo,
    val selections: MutableSet<Article>,
    val cache: PageSet,
    val measureContent: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The rows: the collections shown. */
    val items: MutableList<Any> = ArrayList(initialPages)

    /** Collections ticked in this list. */
    val selected: MutableSet<Collection> = LinkedHashSet()

    /** Collections shown ticked; kept in step with [selected]. */
    val checked: MutableSet<Collection> = LinkedHashSet()

    abstract fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    /** The list's title. */
    abstract fun getTitleResId(): Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        onCreateHolder(LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? BaseCollectionHolder)?.bind(position)
    }

    override fun getItemCount(): Int = items.size

    /** A collection's row: its title and its check box. */
    open inner class BaseCollectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val articleLink: ArticleLink
            get() = this@ArticleLink

        val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)

        val titleView: TextView = itemView.findViewById(R.id.title)

        open fun bind(position: Int) {
            val collection = items[position] as Collection
            titleView.text = collection.title
            checkBox.visibility = View.VISIBLE
            checkBox.isChecked = checked.contains(collection)
            checkBox.setOnClickListener(OptionClickListener(0, this, collection))
            itemView.setOnClickListener { onCollectionClicked(collection) }
        }

        /** A click on the row (not the check box) ticks or unticks the collection. */
        open fun onCollectionClicked(collection: Collection) {
            checkBox.performClick()
        }
    }
}
