/*
 * Wraps a successful result's data as an ApplyRadianAccessUseCase outcome.
 */
package app.account

data class Success<out T>(val data: T) : ApplyRadianAccessUseCase()
