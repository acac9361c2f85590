/*
 * Header callback that opens a filtered catalog of supplements, but only for a SUPPLEMENTS
 * section; other sections do nothing. It builds an all-items filter titled like the header, ties
 * it to a parent publication and, when one is found, its service, and then navigates to it.
 */
package app.neworder

import app.catalog.state.CatalogState
import app.di3.AppContext
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import com.evsanor.pressreader.android.ui.NewOrderFragment
import navigation.NavigationController

class PublicationsHeaderListener(val section: CatalogState.IssueGroup, val fragment: NewOrderFragment, val header: PublicationsHeaderView, val publication: Publication2) : PublicationsHeaderView.HeaderListener {
  override fun openSupplements() {
    if (section.type == CatalogState.IssueGroup.GroupType.SUPPLEMENTS) {
      val filter = createAllFilter()
      filter.title = header.title.toString()

      if (publication.hasSupplements()) {
        filter.supplementOf = publication
      } else {
        // When this publication has no supplements, the section's first item becomes the parent;
        // this needs a non-empty section whose first item is a Publication2, or it throws.
        filter.supplementOf = section.items[0] as Publication2
      }

      if (publication.serviceName != null) {
        val service = AppContext.getInstance().serviceManager.getService(publication.serviceName)

        if (service != null) {
          filter.addService(service)
        }
      }

      filter.showSupplements = true
      filter.smartSort       = false
      filter.sortType = NewspaperFilter.SortType.Rate
      NavigationController.openFilter(AppContext.getInstance().navigationController!!, fragment.dialogRouter, filter, true, false)


      return
    }

    return
  }
}
