package app.migration

import cv.n_2

class ApplyMigrationFunction(
    private val fromAccount: String,
    private val state: AccountMigrationState
) : (SessionTaskFactory) -> n_2 {
    /**
     * Runs one factory against the target service held in `state`, using the stored source
     * account.
     */
    override fun invoke(it: SessionTaskFactory): n_2 {
        return n_2(it.createSession(state.to, fromAccount))
    }

}
