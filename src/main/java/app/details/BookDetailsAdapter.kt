/*
 * Shows a fixed list of book facts in a RecyclerView. Each DetailItem subclass pairs a string
 * resource label with its value text, and onBindViewHolder writes both into the row's two
 * TextViews. The adapter only reads the list, so the row count is its size.
 */
package app.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.bp.android.R

/** The facts of a book on its details screen, one labelled row each. */
class BookDetailsAdapter(private val items: List<DetailItem>) : RecyclerView.Adapter<BookDetailsAdapter.Holder>() {

    sealed class DetailItem(@StringRes val label: Int, val value: String) {
        /**
         * The page count is turned into text once, when the item is built, so 312 becomes "312";
         * the other items keep their strings as given.
         */
        class Pages(count: Int) : DetailItem(R.string.book_details_pages, count.toString())
        class PublicationDate(date: String) : DetailItem(R.string.book_details_publication_date, date)
        class Language(language: String) : DetailItem(R.string.book_details_language, language)
        class Publisher(name: String) : DetailItem(R.string.book_details_publisher, name)
        class Isbn(isbn: String) : DetailItem(R.string.book_details_isbn, isbn)
        class Translator(name: String) : DetailItem(R.string.book_details_translator, name)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.book_detail_label)
        val value: TextView = view.findViewById(R.id.book_detail_value)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.book_detail_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // setText with an Int looks the label up as a string resource, so label must be a string
        // id, as @StringRes marks it.
        holder.label.setText(item.label)
        holder.value.text = item.value
    }

    override fun getItemCount(): Int = items.size
}
