package app.account

/** A request that failed with [error]. */
data class ResultWrapper(val error: Throwable) : ApplyRadianAccessUseCase()
