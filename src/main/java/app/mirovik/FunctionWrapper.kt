package app.mirovik

/**
 * The kind value is stored, but every branch below invokes action the same way.
 */
class FunctionWrapper<T>(private val kind: Int, private val action: Function1<T, Any?>) :
    xu.e_2<T>, xu.i_2<T, tu.v_2<*>>, xu.j_2<T> {

    override fun accept(t: T) {
        when (kind) {
            0 -> action.invoke(t)
            else -> action.invoke(t)
        }
    }

    override fun apply(t: T): tu.v_2<*> {
        return when (kind) {
            1 -> action.invoke(t) as tu.v_2<*>
            else -> action.invoke(t) as tu.v_2<*>
        }
    }

    override fun test(t: T): Boolean {
        // action must return a Boolean here, or the cast throws.
        return action.invoke(t) as Boolean
    }

}
