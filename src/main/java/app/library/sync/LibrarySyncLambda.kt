package app.library.sync

import app.ui.library.SignInAdapter
import bookdata.CollectionEntry
import operators.ObservableChain
import operators.ObservableMap
import reactive.Observable2

class LibrarySyncLambda(val owner: MyLibraryRepository)
    : functions.Function1<basics.Pair2<List<CollectionEntry>, Set<String>>, Any> {

    /**
     * Fetches each missing id from the set, gathers the books into one list, then adds the new
     * ones locally.
     */
    override fun invoke(p1: basics.Pair2<List<CollectionEntry>, Set<String>>): Any =
        p1.run {
            // The remote list goes to LocalItemsSyncLambda for its favorite check.
            val remoteCollection = p1.first
            Observable2
                    .fromIterable(second)
                    .flatMap(SignInAdapter(2, BookLookupLambda(owner)))
                    .toList()
                    .run {
                        ObservableMap(
                                this,
                                SocialSignInCallback(0,
                                        LocalItemsSyncLambda(
                                                owner,
                                                remoteCollection)))
                    }
                    .run {
                        // The final list result is reduced to Unit.
                        ObservableChain(
                                this,
                                ConsumerAdapter(
                                        UnitListLambda))
                    }
        }
}
