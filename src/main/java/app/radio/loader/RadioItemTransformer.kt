/*
 * Runs ArticleStateLoader on each successful response, so saved reading state is merged in before
 * subscribers receive it.
 */
package app.radio.loader

import radio.RadioResponse

class RadioItemTransformer : io.reactivex.SingleTransformer<RadioResponse, RadioResponse> {

    override fun apply(radioItemSingle: io.reactivex.Single<RadioResponse>): io.reactivex.SingleSource<RadioResponse> =
        io.reactivex.internal.operators.single.SingleDoOnSuccess<RadioResponse>(radioItemSingle, ArticleStateLoader)
}
