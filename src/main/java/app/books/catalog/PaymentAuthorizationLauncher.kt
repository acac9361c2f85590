/*
 * Serves one owner object in three roles. As a link callback, it treats the owner as a
 * PaymentOptionsFragment and opens the authorization screen for it. As an RxJava Consumer or
 * Function, it casts the owner to a function and forwards the value. In the link path, the
 * arguments carry return_to_payment and a request code, and the payment fragment becomes the
 * target.
 */
package app.books.catalog

import android.os.Bundle
import app.account.FragmentNoOpLambdaAlt
import app.di3.AppContext
import display.DensityUtils
import com.evsanor.pressreader.android.paymentflow.fragment.PaymentOptionsFragment
import app.links.LinkNavigator

class PaymentAuthorizationLauncher(
    private val owner: Any
) : io.reactivex.functions.Function<Any?, io.reactivex.SingleSource<*>>, io.reactivex.functions.Consumer<Any?>, LinkNavigator.LinkCallback {
    override fun onLinkClicked(link: String?) {
        val fragment = owner as PaymentOptionsFragment
        
        val args = Bundle()
        args.putBoolean("return_to_payment", true)
        // When dialogRouter is null, nothing is opened and the click has no effect.
        fragment.dialogRouter?.let { host ->
            val navigation = AppContext.instance.navigation
            args.putInt("requestForResult", 2002)
            val authorization = navigation.topModuleNavigator.authorizationFragment(args)
            authorization.target = fragment
            // On tablets the screen is shown as a dialog; otherwise it is pushed through the
            // router's navigateTo.
            if (DensityUtils.isTablet()) {
                // A null child fragment manager means the dialog is not shown.
                host.childFragmentManager?.let {
                    authorization.show(it, "AuthorizationFragment")
                }
            } else {
                host.navigateTo(authorization, null, FragmentNoOpLambdaAlt)
            }
        }
    }
    
    override fun accept(t: Any?) {
        (owner as (Any?) -> Unit).invoke(t)
    }
    
    override fun apply(t: Any?): io.reactivex.SingleSource<*> {
        return (owner as (Any?) -> io.reactivex.SingleSource<*>).invoke(t)
    }
}
