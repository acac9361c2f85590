/*
 * Adapts a list of menu entries for a ListView, with two view types so recycled rows match their
 * entries. Type 1 is an entry with both its own layout and a clickListener: the layout is
 * inflated, and the listener is called with it to bind it. Type 0 is the standard row: icon, tint,
 * title text, enabled state and dimming are set on each bind, and a click calls the entry's select
 * with its position.
 */
package menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evsanor.bp.android.R

/**
 * Shows menu entries, one row each: the icon and the title, with the second line under the title.
 * A click on an enabled row picks its entry.
 */
class MenuAdapter(private val context: Context?, items: List<Listener>?) : BaseAdapter() {

    /**
     * A null list becomes empty, so getCount returns 0.
     */
    private val items: List<Listener> = items ?: emptyList()

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Listener = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getViewTypeCount(): Int = 2

    /**
     * Both fields must be set for type 1. An entry with layoutRes but no clickListener is drawn as
     * a type 0 row inflated from its own layout; missing image or title views are skipped.
     */
    override fun getItemViewType(position: Int): Int = if (items[position].layoutRes != 0 && items[position].clickListener != null) 1 else 0

    override fun isEnabled(position: Int): Boolean = items[position].enabled

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = items[position]
        // With no context given, the parent's context inflates the rows.
        val inflater = LayoutInflater.from(context ?: parent.context)
        if (getItemViewType(position) == 1) {
            // An entry with a layout of its own binds it itself.
            val view = convertView ?: inflater.inflate(item.layoutRes, parent, false)
            // The listener runs on every bind, not on a click; it acts as the binder of the custom
            // view.
            item.clickListener?.onClick(view)
            return view
        }
        val layout = if (item.layoutRes != 0) item.layoutRes else R.layout.menu_list_item_light
        val view = convertView ?: inflater.inflate(layout, parent, false)
        val image = view.findViewById<ImageView>(R.id.image)
        val title = view.findViewById<TextView>(R.id.title)
        if (item.icon != 0) {
            image?.setImageResource(item.icon)
            image?.visibility = View.VISIBLE
        } else {
            image?.visibility = View.INVISIBLE
        }
        if (item.tintColor != 0) {
            image?.setColorFilter(ContextCompat.getColor(view.context, item.tintColor))
        } else {
            image?.clearColorFilter()
        }
        // For example, title "Save" with subtitle "Travel" shows as "Save\nTravel"; a null or
        // empty subtitle shows the title alone.
        title?.text = if (item.subtitle.isNullOrEmpty()) item.title else item.title + "\n" + item.subtitle
        view.isEnabled = item.enabled
        // A locked entry stays enabled and clickable but is drawn at half opacity, like a disabled
        // one.
        view.alpha = if (item.enabled && !item.locked) 1f else 0.5f
        // The listener is set again on each bind, so a recycled view carries its current position.
        view.setOnClickListener { item.select(position) }
        return view
    }
}
