/*
 * Holds one Serializable tag used in two roles: as a six-argument Kotlin function when the object
 * serves as an RxJava zip combiner, and as a String when it consumes articles. Each role casts the
 * tag, so using an object in a role its tag does not fit throws ClassCastException.
 */
package app.billing2

import app.layout2.Article
import java.io.Serializable
import app.catalog3.ArticleRepository as ArticleHistory
import io.reactivex.functions.Consumer

class PlanListCollector : io.reactivex.functions.Function6<Any, Any, Any, Any, Any, Any, PremiumProductInfo>, Consumer<Any> {
    @JvmField
    val tag: Any

    constructor(serializable: Serializable) {
        tag = serializable
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(
        t: Any,
        u: Any,
        v: Any,
        w: Any,
        x: Any,
        y: Any
    ): PremiumProductInfo {
        return (tag as kotlin.Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?>).invoke(
            t,
            u,
            v,
            w,
            x,
            y
        ) as PremiumProductInfo
    }

    override fun accept(t: Any) {
        val result = t as Article
        // Records the article, keyed with the tag string, in the shared recentArticles collection.
        ArticleHistory.recentArticles.add(ArticleHistory.ArticleKey(result, tag as String))
    }
}
