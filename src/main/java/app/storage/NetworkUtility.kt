/*
 * Wraps one Retrofit call in a Flow that emits exactly one Result.
 */
package app.storage

import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import retrofit2.Response

fun <T : Any> safeApiCallFlow(
    call: suspend () -> Response<T?>
): Flow<Result<T?>> {
    return flow {
        call().let {
            // Success needs both an HTTP success code and a non-null body. For example, a 204 with
            // no body becomes a failure whose message is the code and the status text.
            val result: Result<T?> = if (it.raw().isSuccessful && it.body() != null) {
                Result.success(it.body())
            } else {
                Result.failure(
                    IOException("${it.raw().code} ${it.raw().message}")
                )
            }

            emit(result)
        }
    }.catch { e -> emit(Result.failure(e)) }
}
