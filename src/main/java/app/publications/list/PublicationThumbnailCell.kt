/*
 * Wraps a newspaper as a RoundedCell thumbnail, and each bind also sets the app-wide search state
 * inactive.
 */
package app.publications.list

import android.content.Context
import android.view.View

import app.di3.AppContext
import app.catalog.cell.RoundedCell

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

import app.account.NewspaperItem
import io.reactivex.disposables.CompositeDisposable

/**
 * newspaper must be non-null, since !! throws otherwise; a null text becomes an empty string.
 */
class PublicationThumbnailCell(
    newspaper: NewspaperItem?, subscription: CompositeDisposable, text: String?, width: Int, height: Int,
    stretchImage: Boolean, isShowMoreEnabled: Boolean, shadowOn: Boolean, filter: NewspaperFilter.FilterOption?,
    defaultsMask: Int
) : RoundedCell(newspaper!!, subscription, text.orEmpty(), width, height) {

    override fun bindView(context: Context, view: View, enabled: Boolean) {
        super.bindView(context, view, enabled)
        AppContext.getInstance().searchState.setActive(false)
    }
}
