/*
 * Takes the remote collection and the set of ids missing locally. It looks up each missing id as a
 * book through BookLookupLambda, wrapped in a SignInAdapter, and collects the results into one
 * list. On success, that list goes to LocalItemsSyncLambda to add new library items. A final map
 * then reduces the outcome to Unit through UnitListLambda.
 */
package app.library.sync

import app.ui.library.SignInAdapter
import bookdata.CollectionEntry
import io.reactivex.Observable
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.internal.operators.single.SingleMap

class LibrarySyncLambda(val owner: MyLibraryRepository)
    : Function1<Pair<List<CollectionEntry>, Set<String>>, Any> {

    override fun invoke(remoteAndMissingIds: Pair<List<CollectionEntry>, Set<String>>): Any =
        remoteAndMissingIds.run {
            val remoteCollection = remoteAndMissingIds.first
            Observable
                    .fromIterable(second)
                    .flatMapSingle(SignInAdapter(2, BookLookupLambda(owner)) as io.reactivex.functions.Function<String, io.reactivex.SingleSource<Any>>)
                    .toList()
                    .run {
                        // doOnSuccess runs the local insertion as a side effect only; the fetched
                        // list itself still flows on unchanged to the map below.
                        SingleDoOnSuccess(
                                this,
                                SocialSignInCallback(0,
                                        LocalItemsSyncLambda(
                                                owner,
                                                remoteCollection)))
                    }
                    .run {
                        SingleMap(
                                this,
                                ConsumerAdapter(
                                        UnitListLambda))
                    }
        }
}
