package app.search2

import androidx.lifecycle.a0_2
import app.events2.ProfileFollowers
import tu.ArticleResponse
import xu.Consumer2
import xu.Function

class LiveDataConsumer(@JvmField val kind: Int, @JvmField val target: Any) : Consumer2, Function {

    override fun accept(p0: Any?) {
        when (kind) {
            // Kind 0 treats target as a function; any other kind needs a ProfileFollowers value.
            0 -> (target as Function1<Any?, Any?>)(p0)
            else -> (target as a0_2<ProfileFollowers>).l(p0 as ProfileFollowers)
        }
    }

    override fun apply(p0: Any?): Any {
        // apply always treats target as a function returning ArticleResponse.
        return (target as Function1<Any?, Any?>)(p0) as ArticleResponse
    }
}
