package app.purchase

import hw.l_2
import xu.e_2
import xu.i_2

class FunctionWrapper(val obj: l_2<*, *>) : e_2<Any?>,
    i_2<Any?, Any?> {
    /**
     * The function's result is discarded; apply returns it instead.
     */
    override fun accept(t: Any?) {
        (obj as l_2<Any?, Any?>).invoke(t)
    }

    override fun apply(t: Any?): Any? {
        return (obj as l_2<Any?, Any?>).invoke(t)
    }
}
