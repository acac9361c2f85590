/*
 * Event that names an article only by its string id.
 */
package app.events2

class ArticleIdEvent(val articleId: String)
