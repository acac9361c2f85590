/*
 * Builds the search screen once a non-null flag arrives, by wiring the results pager and tabs and
 * then configuring the search view's hint, text, icons and listeners. The flag is passed to
 * SearchResultsAdapter as its fetch-more setting. The pager is set up only when the fragment has
 * both a routerFragment and a main activity. The search view is configured in either case.
 */
package app.publications.ui2

import android.widget.ImageView
import app.layout.SearchLayoutHolder
import app.listeners2.MainServiceLoader
import com.google.android.material.tabs.TabLayoutMediator
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.publications.adapter.SearchResultsAdapter
import com.evsanor.pressreader.android.publications.fragment.SearchFragment
import strings.isNotNullOrBlank

class SearchSetupAction(
  private val fragment: SearchFragment,
  private val binding: SearchLayoutHolder,
) : (Boolean?) -> Unit {
  override fun invoke(shouldFetchMore: Boolean?) {
    if (shouldFetchMore != null) {
      fragment.routerFragment?.let { rf ->
        with(fragment.binding as SearchLayoutHolder) {
          val pager = viewPager
          fragment.activityAsMain?.let { context ->
            val adapter = SearchResultsAdapter(
              context,
              rf,
              fragment.viewLifecycleOwner,
              fragment.viewModel,
              fragment,
              fragment.viewModel.articleSearchDisabled,
              fragment.viewModel.articleSearchDisabled,
              fragment.viewModel.featureEnabled,
              shouldFetchMore,
              fragment.openBookHelper,
              fragment.booksRepository
            ).apply {
              // Setting one offscreen page per filter type keeps every filter tab's page alive
              // next to the current one.
              pager.offscreenPageLimit = filterTypes.size
              pager.adapter = this
            }

            // Restores the tab for the stored newspaperState, skipping index 0 and ignoring any
            // index out of range. For example, with 3 filter types index 2 is selected and index 3
            // is not.
            fragment.getTabIndex(fragment.viewModel.newspaperState.value)?.let { index ->
              if (index > 0 && index < adapter.filterTypes.size) {
                pager.currentItem = index
              }
            }

            pager.registerOnPageChangeCallback(SearchTabChangeListener(fragment, adapter))

            // attach() requires the pager to have an adapter, so it runs after the adapter is set,
            // and MainServiceLoader configures each tab.
            val mediator = TabLayoutMediator(searchResultsTabLayout, pager, MainServiceLoader(adapter))
            mediator.attach()

            searchResultsTabLayout.addOnTabSelectedListener(fragment.tabSelectedListener)
          }
        }
      }

      binding.suggestionsView.clickedListener = SearchSuggestionListener(fragment)

      val searchView = binding.searchView
      with(fragment.viewModel) {
        if (featureEnabled) {
          searchView.setHint(R.string.publications_stories_interests)
        } else {
          searchView.setHint(R.string.publications_stories)
        }
      }

      // The last query is restored first, and a non-blank initial_query argument overwrites it
      // below.
      searchView.setText(fragment.viewModel.lastSearchQuery)

      searchView.findViewById<ImageView?>(com.facebook.login.R.id.search_mag_icon)?.setImageResource(R.drawable.ic_arrow_back_black_24dp)
      searchView.setListener(SearchTextListener(fragment))
      searchView.setShowBackIcon(true)
      searchView.setForceShowBackIcon(true)
      searchView.setBackListener(BackClickListener(fragment))
      searchView.setDismissListener(SearchDismissListener(fragment))
      searchView.updateState()
      fragment.args.getString("initial_query").orEmpty().takeIf { it.isNotNullOrBlank() }?.let {
        (fragment.binding as SearchLayoutHolder).searchView.setText(it)
      }
    }
  }
}
