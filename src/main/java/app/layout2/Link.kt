/*
 * Holds one parsed page link, with its type, target and rectangles, and derives a URL to open and
 * a shorter form to show.
 */
package app.layout2

import android.sax.Element

data class Link(val type: String, val _target: String, val rects: List<TextRect>) {
    
    class LinkBuilder(val element: Element) {
        val rects = ArrayList<Link>()
    }
    
    val resolvedUrl: String by lazy {
        if (_target.startsWith("http", ignoreCase = false) || _target.startsWith("mailto:") || _target.startsWith("tel:")) _target else "http://$_target"
    }

    val displayUrl: String by lazy {
        if (_target.startsWith("http://")) _target.substring(7) else _target
    }

}
