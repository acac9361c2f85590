/*
 * Wraps a factory's session into state.to so that a failing session still completes normally, and
 * state.to must be set before invoke runs.
 */
package app.migration

import io.reactivex.internal.operators.completable.CompletableOnErrorComplete

class ApplyMigrationFunction(
    private val fromAccount: String,
    private val state: AccountMigrationState
) : (SessionTaskFactory) -> io.reactivex.Completable {
    override fun invoke(it: SessionTaskFactory): io.reactivex.Completable {
        return CompletableOnErrorComplete(it.createSession(state.to, fromAccount), io.reactivex.internal.functions.Functions.alwaysTrue())
    }

}
