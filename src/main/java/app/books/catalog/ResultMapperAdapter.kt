/*
 * Casts its owner to whatever role the call needs. accept, and apply with kind 0, invoke the owner
 * as a function. Any other kind treats the owner as an OrderHelper and the input as an
 * ExternalAccount.
 */
package app.books.catalog

import app.account.OrderHelper
import bookmodel.BooksListItem
import app.catalog3.SubscriptionStatusLoader

class ResultMapperAdapter(
    private val kind: Int,
    private val owner: Any
) : io.reactivex.functions.Function<Any?, Any>, io.reactivex.functions.Consumer<Any?> {
    override fun accept(input: Any?) {
        (owner as (Any?) -> Any).invoke(input)
    }
    
    override fun apply(input: Any?): Any {
        return when (kind) {
            0 -> (owner as (Any?) -> BooksListItem).invoke(input)
            else -> {
                // The account is stored into the helper's state, and that state object is returned
                // because apply yields its receiver.
                val status = input as SubscriptionStatusLoader.ExternalAccount
                val holder = owner as OrderHelper
                holder.state.apply { account = status }
            }
        }
    }
}
