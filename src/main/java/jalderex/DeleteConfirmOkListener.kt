package jalderex

import adapters.FunctionAdapter
import android.content.DialogInterface
import app.articlepreview.ConsumerAdapter
import library.LibraryItem
import mylibrary.ConsumerAction
import app.issues.ListUpdateLambda
import app.issues.MyLibraryViewModel
import app.issues.ViewModelLambda
import app.library.sync.FunctionAdapter2
import repository.RepositoryLambda
import repository.ResultMapper
import io.reactivex.Observable
import rxandroid.MainThreadSchedulers
import rxinternal.RxFunctions
import rxobservers.ConsumerObserver
import rxschedulers.BackgroundSchedulers
import rxsingle.CallbackSingle
import rxsingle.MappedSingle

class DeleteConfirmOkListener(private val model: MyLibraryViewModel) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        val model = model
        dialogInterface.dismiss()
        val all = model.selectedItems
        val useCaseAction = model.deleteItemsUseCase
        // Locked items are left out of the deletion
        val list = ArrayList<Any?>()
        for (item in all) {
            // Every selected item must be a LibraryItem, or the cast throws.
            if (!(item as LibraryItem).isLocked) {
                list.add(item)
            }
        }
        // Each remaining item goes through the delete use case, and all results are collected into
        // one list before mapping.
        val result = Observable.fromIterable(list)
            .flatMap(FunctionAdapter(RepositoryLambda(0, useCaseAction)))
            .toList()
        val mapped = MappedSingle(result, FunctionAdapter2(ResultMapper))
        val result2 = CallbackSingle(mapped, ConsumerAction(0, ViewModelLambda(model, 0)))
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribeOn(BackgroundSchedulers.background)
        val observer = ConsumerObserver(ConsumerAdapter(ListUpdateLambda(model, 0), 1), RxFunctions.errorConsumer)
        result2.subscribe(observer)
        // Registered in the model's disposables so the subscription is tracked together with the
        // model.
        model.disposables.add(observer)
    }
}
