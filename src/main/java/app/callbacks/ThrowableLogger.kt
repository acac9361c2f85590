package app.callbacks

import hw.l_2
import kotlin.jvm.internal.Lambda
import uv.p_2

class ThrowableLogger(arity: Int) : Lambda<p_2>(arity), l_2<Throwable, p_2> {
    override fun invoke(t: Throwable): p_2 {
        i10.a_2.a.d(t)
        return p_2.a
    }

    /**
     * One shared instance; arity 1 matches the single Throwable parameter.
     */
    companion object {
        @JvmField
        val INSTANCE = ThrowableLogger(1)
    }
}
