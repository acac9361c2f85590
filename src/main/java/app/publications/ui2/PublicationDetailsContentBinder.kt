/*
 * Rebuilds the details content each time the newspapers resource changes. It reads the view
 * model's current newspapersLive value rather than the passed resource. When there is data, it
 * creates a pager adapter, shows or hides tabs, binds the newspaper items and may move the
 * selection to the last issue date. Finally it shows either a "nothing found" message or the
 * resource's loading state, and reveals one of two menu controls.
 */
package app.publications.ui2

import android.view.View
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.publications.fragment.PublicationDetailsFragment
import com.evsanor.pressreader.android.publications.model.HubItem
import app.account.Resource
import app.publications.list.PublicationPagerAdapter
import app.ui.applyLoadingState
import navigation.DialogRouterHost

class PublicationDetailsContentBinder(
    private val fragment: PublicationDetailsFragment
) : (Any?) -> Any? {
    override fun invoke(resource: Any?): Any? {
        val r = resource as Resource<*>?
        val fragment = fragment
        // With no fragment view there is nothing to bind, so the call ends here.
        fragment.view ?: return Unit
        // An Empty resource skips everything below, including the loading state and the menu
        // control setup.
        if (fragment.viewModel.newspapersLive.value is Resource.Empty) return Unit

        val data = fragment.viewModel.newspapersLive.value?.data
        // Each newspaper is wrapped as HubItem.Newspaper with a false flag. Null data gives an
        // empty list.
        val newspapers = data?.let { pd ->
            pd.map {
                HubItem.Newspaper(it, false)
            }
        } ?: emptyList()

        if (data?.isNotEmpty() == true) {
            // A new adapter is built on each non-empty update. The two flags tell it whether
            // supplements and regional editions each have at least one entry.
            val adapter: PublicationPagerAdapter = PublicationPagerAdapter(
                fragment.activity as DialogRouterHost,
                fragment.viewLifecycleOwner,
                fragment.viewModel,
                !fragment.viewModel.supplements.value.isNullOrEmpty(),
                !fragment.viewModel.regionalEditions.value.isNullOrEmpty()
            )
            fragment.viewPager?.adapter = adapter

            fragment.tabLayout?.run {
                // Tabs appear only with two or more sections. A single section keeps them hidden.
                val showTabs: Boolean = adapter.sections.size > 1
                // Tabs fade in from alpha 0 to 1 over 300 ms only when they change from GONE to
                // shown. Every other case sets the visibility directly, without animation.
                if (visibility == View.GONE && showTabs) {
                    alpha = 0f
                    animate().alpha(1f).setDuration(300).setListener(null)
                    visibility = View.VISIBLE
                } else {
                    visibility = if (showTabs) View.VISIBLE else View.GONE
                }

                // This is linked after the adapter is set, so the tabs reflect the new adapter's
                // pages.
                setupWithViewPager(fragment.viewPager)
            }

            // The items are given to the adapter and are also bound straight to its newsView when
            // that view already exists.
            adapter.newspapers = newspapers
            adapter.newsView?.let { pdv ->
                pdv.bind(
                    newspapers,
                    adapter.viewLifecycleOwner,
                    adapter.viewModel,
                    true
                )
            }
            // The last issue date is selected only when it is earlier than the current newspaper's
            // issue date.
            fragment.viewModel.lastIssueDate?.run {
                if (this.before(fragment.viewModel.newspaper.value?.issueDate))
                    fragment.selectIssueDate(this)
            }
        }

        val state = fragment.viewModel.newspapersLive.value
        // A success with an empty list shows the "nothing found" message. Any other non-null state
        // goes through applyLoadingState.
        if (state is Resource.SuccessResource && state.data.isEmpty()) {
            fragment.loadingStatusView?.showMessage(
                fragment.getString(R.string.local_store_nothing_found), false
            )
        } else {
            fragment.viewModel.newspapersLive.value?.run {
                applyLoadingState(fragment.loadingStatusView, null)
            }
            // Only one control is revealed: the image button with the details menu listener, or
            // the fallback view with the details click listener.
            if (fragment.useImageButton) {
                fragment.imageButton?.run {
                    setOnClickListener(DetailsMenuClickListener(fragment, this))
                    visibility = View.VISIBLE
                }
            } else {
                fragment.fallbackView?.run {
                    setOnClickListener(PublicationDetailsClickListener(fragment))
                    visibility = View.VISIBLE
                }
            }
        }
        return Unit
    }
}
