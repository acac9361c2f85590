@file:JvmName("ResultKt")

package app.account

import app.events.AnalyticsTracker

fun <T> Resource<T>?.dataOrNull(): T? {
    return this?.data
}

/** The bundles a bundle state holds; null while none are loaded. */
fun <T> Resource<List<T>>.toBundleList(): List<T>? = dataOrNull()

/**
 * The receiver's error message wins over res2's; the result is an empty string when neither is an
 * error.
 */
fun <D, T> Resource<T>.errorMessage(res2: Resource<D>): String {
    return when {
        this is Resource.ErrorResource -> message
        res2 is Resource.ErrorResource -> res2.message
        else -> ""
    }
}

/**
 * Uses the same precedence as errorMessage; the result is false when neither is an error.
 */
fun <D, T> Resource<T>.isRetryable(res2: Resource<D>): Boolean {
    return when {
        this is Resource.ErrorResource -> retryable
        res2 is Resource.ErrorResource -> res2.retryable
        else -> false
    }
}

val Resource<*>?.isError: Boolean
    get() = this is Resource.ErrorResource

val Resource<*>?.isSuccess: Boolean
    get() = this is Resource.SuccessResource

val Resource<*>?.isSuccessOrError: Boolean
    get() = this is Resource.SuccessResource ||
            this is Resource.ErrorResource

val Resource<*>?.isLoading: Boolean
    get() = this is Resource.LoadingResource

/** True for the state nothing has been requested in yet. */
val Resource<*>?.isEmpty: Boolean
    get() = this is Resource.Empty

/** True for any state but an error, a missing resource included. */
fun isNotError(resource: Resource<*>?): Boolean = resource !is Resource.ErrorResource

/** True when the resource holds data, whatever its state. */
fun hasData(resource: Resource<*>?): Boolean = resource?.data != null

/**
 * True once the resource has settled: a success or an error.
 */
val Resource<*>?.isFinished: Boolean
    get() = this is Resource.SuccessResource ||
            this is Resource.ErrorResource

/**
 * Empty outranks loading, and loading outranks error, so loading zipped with error gives loading.
 * The result is a success only when both are successes.
 */
fun <T, D> Resource<T>.zip(res2: Resource<D>): Resource<Pair<T, D>> {
    return when {
        this is Resource.Empty ||
                res2 is Resource.Empty -> Resource.Empty(false)
        this is Resource.LoadingResource ||
                res2 is Resource.LoadingResource -> Resource.LoadingResource(zipData(res2))
        this is Resource.ErrorResource ||
                res2 is Resource.ErrorResource -> Resource.ErrorResource(
            errorMessage(res2),
            isRetryable(res2),
            zipData(res2)
        )
        else -> Resource.SuccessResource(zipData(res2), false)
    }
}

/**
 * A null receiver gives a new loading state with no data.
 */
fun <T> Resource<T>?.toLoading(): Resource.LoadingResource<T> {
    return if (this != null) toLoadingResource() else Resource.LoadingResource()
}

fun <D, T> Resource<T>.zipData(res2: Resource<D>): Pair<T, D> {
    return Pair(data, res2.data)
}

fun <D, T, P, A> Resource<T>.zip4(
        res2: Resource<D>,
        res3: Resource<P>,
        res4: Resource<A>
): AnalyticsTracker<T, D, P, A> {
    // Only the data is combined here; the states of the four resources are ignored.
    return AnalyticsTracker(
        data,
        res2.data,
        res3.data,
        res4.data
    )
}

/**
 * True when nothing usable is held: no resource yet, an empty one, or a failed one, which is
 * requested again.
 */
fun needsLoading(resource: Resource<*>?): Boolean =
    resource == null || resource is Resource.Empty || resource is Resource.ErrorResource

/**
 * The outcome the state stands for: an error state's message as a [ResultWrapper], any other
 * state's data as a [Success].
 */
fun <T> Resource<T>.toResult(): ApplyRadianAccessUseCase = when (this) {
    is Resource.ErrorResource -> ResultWrapper(Exception(message))
    else -> Success(data)
}
