package com.evsanor.pressreader.android.view.expandablerecyclerview.models

/**
 * A titled group of an expandable list: the group row shows the title, and expanding it shows
 * one child row per item.
 */
open class ExpandableGroup<T>(val title: String?, val items: List<T>) {

    val itemCount: Int
        get() = items.size

    override fun toString(): String = "ExpandableGroup{title='$title', items=$items}"
}
