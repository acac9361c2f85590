/*
 * Catalog newspaper item for filter lists that passes all constructor arguments straight to
 * BaseNewspaperItem. Its bindView override has an empty body, so calling it changes no view.
 */
package app.filter

import android.content.Context
import android.view.View
import app.account.NewspaperItem
import app.catalog.item.BaseNewspaperItem
import io.reactivex.disposables.CompositeDisposable
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.FilterOption

class NewspaperFilterItem(
    newspaperItem: NewspaperItem,
    subscription: CompositeDisposable,
    baseUrl: String,
    thumbnailSize: Int,
    posInList: Int,
    preferredGroup: FilterOption
) : BaseNewspaperItem(newspaperItem, subscription, baseUrl, thumbnailSize, posInList, preferredGroup) {

    override fun bindView(context: Context, view: View, editMode: Boolean) {}
}
