/*
 * Feeds each stream item to an ArticleSelectionLambda, which sets it as the selected article.
 */
package app.listeners

import io.reactivex.functions.Consumer

class LambdaConsumerWrapper(handler:ArticleSelectionLambda) : Consumer<Any?> {

    /**
     * The widened type lets accept take any item. A non-Article item fails with a
     * ClassCastException when the lambda is invoked.
     */
    @Suppress("UNCHECKED_CAST")
    val handler = handler as Function1<Any?,Any?>

    override fun accept(target: Any?) {
        handler.invoke(target)
    }

}
