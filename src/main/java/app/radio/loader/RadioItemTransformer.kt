package app.radio.loader

import radio.RadioResponse

/**
 * Passes the response through ArticleStateLoader to restore saved radio state.
 */
class RadioItemTransformer : tu.w_2<RadioResponse, RadioResponse> {

    override fun a(radioItemSingle: tu.r_2<RadioResponse>): tu.v_2<RadioResponse> =
        hv.k_2<RadioResponse>(radioItemSingle, ArticleStateLoader)
}
