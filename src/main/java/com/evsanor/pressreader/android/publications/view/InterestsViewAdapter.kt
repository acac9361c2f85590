/*
 * Handles the search interests view's events. Picking an interest makes it the home feed section
 * and turns search off. An opened page URL is loaded as a bitmap and handed to the image callback.
 */
package com.evsanor.pressreader.android.publications.view

import catalog.Interest
import com.bumptech.glide.Glide
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.di3.AppContext
import app.layout2.Tag as Sidebar
import imaging.ImageCallback
import com.evsanor.pressreader.android.publications.adapter.BitmapCallbackTarget

class InterestsViewAdapter(private val view: SearchResultsInterestsView) : ActionHandlerHost.ActionListener {

    override fun onItemChosen(interest: Interest) {
        // The view model is held weakly. If it is gone, no section is set, but search is still
        // turned off below.
        val model = view.viewModelRef.get()
        if (model != null) {
            val section = HomeFeedSection(Sidebar(interest.id, interest.name, 0.0))
            model.homeFeedSection.setValue(section)
        }

        AppContext.getInstance().searchState.setActive(false)
    }

    override fun onPageOpened(url: String, position: Int, callback: ImageCallback) {
        Glide.with(view.context).asBitmap().load(url).into(BitmapCallbackTarget(position, callback))
    }
}
