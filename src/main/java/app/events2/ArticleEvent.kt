/*
 * Event that carries one article from the layout package.
 */
package app.events2

import app.layout2.Article

class ArticleEvent(val article: Article)
