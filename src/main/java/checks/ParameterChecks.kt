package checks

/**
 * Calls that check their non-null parameters first: a null one fails with
 * NullPointerException naming the parameter, before anything runs.
 */
object ParameterChecks {

    /**
     * Checks [function] (named [functionName]) and [checked] (named [checkedName]), then calls
     * [function] with [argument] and returns its result.
     */
    @JvmStatic
    fun invokeChecked(
        function: ((Any?) -> Any?)?,
        functionName: String,
        checked: Any?,
        checkedName: String,
        argument: Any?
    ): Any? {
        if (function == null) {
            throw NullPointerException("Parameter specified as non-null is null: $functionName")
        }
        if (checked == null) {
            throw NullPointerException("Parameter specified as non-null is null: $checkedName")
        }
        return function(argument)
    }
}
