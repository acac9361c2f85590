package flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Maps the value of each successful result with [transform]; a failure passes on unchanged. */
fun <T, R> Flow<Result<T>>.mapToResult(transform: (T) -> R): Flow<Result<R>> =
    map { result -> result.map(transform) }
