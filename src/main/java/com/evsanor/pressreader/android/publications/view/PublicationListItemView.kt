package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.catalog.item.BaseNewspaperItem
import app.ui.library.ThumbnailItemClickListener
import com.evsanor.bp.android.R

/**
 * A publication as a list row: its cover, title and issue date beside each other, and a listen
 * button that subclasses set up. A tap runs the bound item's action (its bindView).
 */
open class PublicationListItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var model: BaseNewspaperItem? = null
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.publication_list_item, this)
    }

    open fun bind(model: BaseNewspaperItem) {
        this.model = model
        refresh(model)
        setOnClickListener(ThumbnailItemClickListener(0, model, this))
    }

    /** Shows [model]'s current title and date again. */
    fun refresh(model: BaseNewspaperItem) {
        findViewById<TextView>(R.id.title).text = model.lazyTitle.value
        findViewById<TextView>(R.id.date).text = model.formatIssueDate(context)
    }

    open fun unbind() {
        model = null
    }
}
