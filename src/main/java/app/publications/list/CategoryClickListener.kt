package app.publications.list

import android.view.View
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * A tap on a category row of [LocalStoreCategoryAdapter]: reports the row's category with the
 * adapter's filter to the adapter's listener; dropped while none is set.
 */
class CategoryClickListener(
    private val adapter: LocalStoreCategoryAdapter,
    private val item: HubItem.Category
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.listener?.onCategorySelected(item.category, adapter.filter)
    }
}
