package com.evsanor.pressreader.android.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.layout2.IssueInfo
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import menu.Listener as MenuItem
import menu.MenuAdapter
import pages.PageSet

/**
 * The page menu shown instead of the article menu when pages are selected without an article: a
 * header naming the issue and the pages the entries act on (the page set's pages when it is
 * [editable], else the selected page), then the entries.
 */
class CreatePageSetContextView(
    context: Context,
    items: List<MenuItem>,
    val issue: IssueInfo?,
    val page: Int,
    val pageSet: PageSet?,
    val listener: Listener,
    val service: Service?,
    val editable: Boolean
) : LinearLayout(context) {

    /**
     * Receives the view's events; its owner holds the popup the view is shown in.
     */
    interface Listener

    init {
        orientation = VERTICAL
        val header = TextView(context)
        val padding = (16 * resources.displayMetrics.density).toInt()
        header.setPadding(padding, padding, padding, padding / 2)
        val pages = if (editable) pageSet?.pages?.size ?: 0 else 0
        val amount = when {
            pages > 1 -> context.getString(R.string.article_flow_bookmarks_page_set_pages_amount, pages)
            pages == 1 -> context.getString(R.string.article_flow_bookmarks_page_set_page_amount)
            else -> context.getString(R.string.btn_page) + " " + page
        }
        header.text = listOfNotNull(issue?.title, amount).joinToString(" · ")
        addView(header)
        val list = ListView(context)
        list.adapter = MenuAdapter(context, items)
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
