package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * The scroll view of an article's details: the header image above the text moves slower than the
 * text (parallax), and the toolbar follows the scrolling through an [OnScrollListener].
 */
class ParallaxScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {

    /** Follows the scrolling of the view (the article's view and its toolbar). */
    interface OnScrollListener
}
