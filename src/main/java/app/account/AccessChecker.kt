/*
 * Gates opening a library item behind a license check that runs only when the configured account
 * is hidden. checkAccess calls the callback at once unless the item has expired or the device
 * clock was set back. In either of those cases it renews the license in the background, then
 * grants access, starts an access request, or shows an error. isLastTimeInFuture and saveLastTime
 * share one preference value that saveLastTime only ever raises, so a stored time ahead of the
 * clock reveals a rollback.
 */
package app.account

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.di3.AppContext
import app.library.MyLibraryItem
import com.evsanor.bp.android.R
import app.gallery.ReaderActivity as BaseActivity
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import java.util.Calendar
import kotlin.math.max

object AccessChecker {
    @JvmStatic
    fun checkAccess(
        activity: Activity,
        itemSubscription: io.reactivex.disposables.CompositeDisposable?,
        newspaper: NewspaperItem,
        onPermissionGranted: () -> Unit
    ) {
        // Anything that is not a MyLibraryItem returns here without calling onPermissionGranted,
        // so the caller gets no callback at all.
        val item = newspaper as? MyLibraryItem ?: return
        if (AppContext.getInstance().getConfiguration().account.isHidden) {
            val expirationDate = item.expirationDate
            // Either a passed expiration date or a clock rollback triggers renewal; an item
            // without an expiration date is judged by the clock check alone.
            if ((expirationDate != null && expirationDate.before(Calendar.getInstance().time))
                || isLastTimeInFuture(activity)
            ) {
                if (NetworkUtils.isConnected()) {
                    // The renewal runs on the io scheduler and is delivered on the main thread,
                    // which the dialogs and access request below need.
                    val source = io.reactivex.internal.operators.single.SingleFromCallable(LicenseRenewCall(item))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .compose(app.progress.ProgressTransformer(activity))
                    // The doOnError step hands failures to ErrorHandler, through
                    // BitmapOrLambdaConsumer, and still passes them on to the observer.
                    val single = io.reactivex.internal.operators.single.SingleDoOnError(source, BitmapOrLambdaConsumer(0, ErrorHandler))
                    val observer = io.reactivex.internal.observers.BiConsumerSingleObserver(
                        io.reactivex.functions.BiConsumer<Any?, Any?>({ value: Any?, error: Any? ->
                            val volModel = value as MyLibraryItem?
                            val throwable = error as Throwable?
                            if (volModel != null) {
                                val date = volModel.expirationDate
                                // The renewed item is checked again: if it is still expired or the
                                // clock is still behind, access goes through a full access request
                                // for this issue on the item's service; otherwise it is granted
                                // directly.
                                if ((date != null && date.before(Calendar.getInstance().time)) || isLastTimeInFuture(activity)) {
                                    val request = AppContext.getInstance()
                                        .createAccessRequest(activity as BaseActivity)
                                    request.cid = newspaper.cid
                                    request.issueDate = newspaper.issueDate
                                    request.service = AppContext.getInstance().getServiceManager()
                                        .findByName(volModel.serviceName)
                                    request.listener = PermissionGrantListener(onPermissionGranted)
                                    request.start()
                                } else {
                                    onPermissionGranted()
                                }
                            }
                            // Errors are only logged, except a ResponseException with a non-empty
                            // message, which is shown in a dialog; onPermissionGranted is never
                            // called here.
                            if (throwable != null) {
                                val logger = timber.log.Timber.Forest
                                logger.tag("checkAccessPermission")
                                logger.d(throwable)
                                if (throwable is ResponseException) {
                                    val message = throwable.message
                                    if (message != null && message.isNotEmpty()) {
                                        val builder = AlertDialog.Builder(
                                            activity,
                                            R.style.Theme_Pressreader_Info_Dialog_Alert
                                        )
                                        builder.setMessage(throwable.message)
                                        builder.setPositiveButton(R.string.btn_ok, DismissButtonListener())
                                        builder.show()
                                    }
                                }
                            }
                            Unit
                        })
                    )
                    single.subscribe(observer)
                    itemSubscription?.add(observer)
                    return
                }
                // Offline, an expired item cannot be renewed, so only the expired-offline dialog
                // appears and access is not granted.
                AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert).setTitle(R.string.read_expired_offline)
                    .setPositiveButton(
                        R.string.btn_ok,
                        DismissButtonListener()
                    ).show()
                return
            }
        }
        onPermissionGranted()
    }

    // The stored time only moves forward, so a value ahead of the clock means the clock was set back.
    @JvmStatic
    fun isLastTimeInFuture(context: Context): Boolean {
        // With nothing stored, the default is read before the second clock read and cannot exceed
        // it, so the result is false. Stored 1000 with clock 900 gives true.
        return (context.getSharedPreferences("lasttime", Context.MODE_PRIVATE).getLong(
            "_",
            System.currentTimeMillis()
        )
                > System.currentTimeMillis())
    }

    @JvmStatic
    fun saveLastTime(context: Context) {
        // Writes the larger of stored and current time: stored 1000 and clock 900 keeps 1000;
        // stored 900 and clock 1000 writes 1000.
        val edit = context.getSharedPreferences("lasttime", Context.MODE_PRIVATE).edit()
        edit.putLong(
            "_",
            max(
                context.getSharedPreferences("lasttime", Context.MODE_PRIVATE)
                    .getLong("_", System.currentTimeMillis()),
                System.currentTimeMillis()
            )
        )
        edit.apply()
    }

    /**
     * Timber's tag applies only to the next log call, so it is set right before each debug log.
     */
    object ErrorHandler : (Throwable) -> Unit {
        override fun invoke(failure: Throwable) {
            val logger = timber.log.Timber.Forest
            logger.tag("checkAccessPermission")
            logger.d(failure)
        }
    }
}
