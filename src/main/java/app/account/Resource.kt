package app.account

/**
 * State of data a view model publishes: nothing asked for yet, loading, loaded or failed. Loading
 * and error states keep the data shown before, so a screen can keep it while it waits or retries.
 */
sealed class Resource<T>(val data: T) {

    /** Nothing loaded yet; hasMore tells whether a load may still bring items. */
    class Empty<T>(val hasMore: Boolean = false) : Resource<T>(nothing<T>())

    /** A load is running; data is what was shown before, if anything. */
    class LoadingResource<T>(data: T? = null) : Resource<T>(cast(data))

    /** Loaded data; hasMore is true when the server may hold a further page. */
    class SuccessResource<T>(data: T, val hasMore: Boolean = false) : Resource<T>(data)

    /** A failed load: the message to show, whether a retry makes sense, and the data kept. */
    class ErrorResource<T>(val message: String, val retryable: Boolean, data: T? = null) :
        Resource<T>(cast(data))

    fun toLoadingResource(): LoadingResource<T> = LoadingResource(data)

    /** The same state holding other data, of this type or another. */
    fun <D> withData(data: D?): Resource<D> = when (this) {
        is Empty -> Empty(hasMore)
        is LoadingResource -> LoadingResource(data)
        is SuccessResource -> SuccessResource(cast(data), hasMore)
        is ErrorResource -> ErrorResource(message, retryable, data)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        private fun <T> cast(data: T?): T = data as T

        private fun <T> nothing(): T = cast<T>(null)

        /** A loading state that keeps the data of [resource]. */
        @JvmStatic
        fun <T> loading(resource: Resource<T>): Resource<T> = resource.toLoadingResource()

        /** A loaded state with [data], whatever [resource] was. */
        @JvmStatic
        fun <T> success(resource: Resource<T>?, data: T): Resource<T> = SuccessResource(data, false)

        /** An error state that keeps the data of [resource]. */
        @JvmStatic
        fun <T> error(resource: Resource<T>?, message: String, retryable: Boolean): Resource<T> =
            ErrorResource(message, retryable, resource?.data)

        /** What a load of [resource] ends in: loaded with [data] (a featured books page, StateUpdater). */
        @JvmStatic
        fun <T> withData(resource: Resource<T>, data: T?): Resource<T> = success(resource, cast(data))
    }
}

/**
 * The data of several results, in the order given, for a state that stands for all of them.
 */
fun combineData(vararg resources: Resource<*>): List<Any?> = resources.map { it.data }
