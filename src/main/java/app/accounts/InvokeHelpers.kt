package app.accounts

import kotlin.jvm.internal.Intrinsics

// Null-checks the function and a second value under the given names, then invokes the function.
internal fun invokeWithChecks(
    function: Function1<Any?, Any?>?, functionName: String?,
    checked: Any?, checkedName: String?,
    argument: Any?
): Any? {
    Intrinsics.checkNotNullParameter(function, functionName)
    Intrinsics.checkNotNullParameter(checked, checkedName)
    // Either check throws before the call when function or checked is null. argument may be null.
    return function!!.invoke(argument)
}
