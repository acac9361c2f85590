package app.migration

import io.reactivex.internal.operators.completable.CompletableOnErrorComplete

class ApplyMigrationFunction(
    private val fromAccount: String,
    private val state: AccountMigrationState
) : (SessionTaskFactory) -> CompletableOnErrorComplete {
    /**
     * Runs one factory against the target service held in `state`, using the stored source
     * account.
     */
    override fun invoke(it: SessionTaskFactory): CompletableOnErrorComplete {
        return CompletableOnErrorComplete(it.createSession(state.to, fromAccount), io.reactivex.internal.functions.Functions.alwaysTrue())
    }

}
