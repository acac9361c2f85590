package app.issues

import app.events2.ServicePair
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

// kind selects which of the wrapped callbacks this instance stands for
class ArticleViewConsumer(private val kind: Int, private val target: Any) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any?, io.reactivex.SingleSource<*>> {
    /**
     * Kinds 0 and 1 pass obj to target as a function. Any other kind expects an ArticleDetailsView
     * target and a ServicePair.
     */
    override fun accept(obj: Any?) {
        when (kind) {
            0 -> {
                val t = target
                (t as (Any?) -> Any?)
                t.invoke(obj)
            }
            1 -> {
                val t = target
                (t as (Any?) -> Any?)
                t.invoke(obj)
            }
            else -> {
                obj as ServicePair
                run {
                    val self = target as ArticleDetailsView
                    self.service = obj.service
                    self.updateTitle(self.publication.title)
                    // The title is refreshed for every new service, but loading starts only once
                    // the view reports it is ready.
                    if (self.isReadyToShow()) {
                        self.showLoading()
                        self.loadArticle()
                    }
                }
            }
        }
    }

    /**
     * This ignores kind and always calls target as a function. The result must be a io.reactivex.SingleSource or the
     * cast throws.
     */
    override fun apply(t: Any?): io.reactivex.SingleSource<*> {
        val t0 = target
        val res = (t0 as (Any?) -> Any?).invoke(t) as io.reactivex.SingleSource<*>
        return res
    }
}
