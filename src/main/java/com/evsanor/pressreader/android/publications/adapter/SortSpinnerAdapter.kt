package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import kotlin.jvm.internal.Ref

/**
 * The sort choices of the article results. The option at [selection] is drawn in selectedColor,
 * the others in defaultColor; [selection] is shared with the spinner's [SortSelectedListener].
 */
class SortSpinnerAdapter(
    private val selectedColor: Int,
    private val defaultColor: Int,
    context: Context,
    options: List<SearchResultsArticlesAdapter.SortOption>,
    private val selection: Ref.IntRef
) : ArrayAdapter<SearchResultsArticlesAdapter.SortOption>(context, android.R.layout.simple_spinner_item, options) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getView(position, convertView, parent).also { tint(it, position) }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getDropDownView(position, convertView, parent).also { tint(it, position) }

    private fun tint(view: View, position: Int) {
        (view as? TextView)?.setTextColor(if (position == selection.element) selectedColor else defaultColor)
    }
}
