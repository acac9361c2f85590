package app.account

/**
 * The outcome of a request: a [Success] with its data, or a [ResultWrapper] with its error.
 */
abstract class ApplyRadianAccessUseCase
