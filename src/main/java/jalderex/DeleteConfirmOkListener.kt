/*
 * Runs the deletion after the user confirms. It takes the view model's current selection, drops
 * locked items, feeds each remaining item through the model's delete use case, and reports the
 * collected results back to the model on the main thread. The subscription is registered in the
 * model's disposables so it can be disposed along with them.
 */
package jalderex

import adapters.FunctionAdapter
import android.content.DialogInterface
import app.articlepreview.ConsumerAdapter
import app.library.MyLibraryItem as LibraryItem
import mylibrary.ConsumerAction
import app.issues.ListUpdateLambda
import app.issues.MyLibraryViewModel
import app.issues.ViewModelLambda
import app.library.sync.FunctionAdapter2
import repository.RepositoryLambda
import repository.ResultMapper
import io.reactivex.Observable

class DeleteConfirmOkListener(private val model: MyLibraryViewModel) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        val model = model
        dialogInterface.dismiss()
        val all = model.selectedItems
        val useCaseAction = model.deleteItemsUseCase
        // Locked items are left out of the deletion
        val list = ArrayList<Any?>()
        for (item in all) {
            // Every selected item must be a MyLibraryItem, or this cast throws.
            if (!(item as LibraryItem).locked) {
                list.add(item)
            }
        }
        // An empty list still completes, because toList emits an empty list, so the mapping and
        // both model callbacks run with nothing deleted.
        val result = Observable.fromIterable(list)
            .flatMap(FunctionAdapter(RepositoryLambda(0, useCaseAction)))
            .toList()
        val mapped = io.reactivex.internal.operators.single.SingleMap(result, FunctionAdapter2(ResultMapper))
        val result2 = io.reactivex.internal.operators.single.SingleDoOnSuccess(mapped, ConsumerAction(0, ViewModelLambda(model, 0)))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(ConsumerAdapter(ListUpdateLambda(model, 0), 1), io.reactivex.internal.functions.Functions.ERROR_CONSUMER)
        result2.subscribe(observer)
        model.disposables.add(observer)
    }
}
