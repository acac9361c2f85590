/*
 * Lets one stored value serve RxJava in two roles: accept calls it as a function, while apply
 * treats it as a File and returns a migration Completable.
 */
package app.layout4

import app.library.MyLibraryItem
import app.storage.StorageMigrationTask
import java.io.File
import java.io.Serializable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class FileCacheMapper(
    val type: Int,
    val file: Serializable,
) : Consumer<Any?>, Function<Any?, Any?> {

    override fun accept(value: Any?) {
        when (type) {
            0 -> (file as (Any?) -> Any?).invoke(value)
            else -> (file as (Any?) -> Any?).invoke(value)
        }
    }

    /**
     * The Completable is lazy, so the migration runs on the io scheduler only once something
     * subscribes.
     */
    override fun apply(value: Any?): Any? {
        val item = value as MyLibraryItem?
        return Completable.create(StorageMigrationTask(file as File, item)).subscribeOn(Schedulers.io())
    }
}
