/*
 * Coroutine lambda used as a three-argument error handler. invoke builds a new instance bound to
 * the continuation given as the third argument, stores the second argument as the Throwable, and
 * runs the body at once. The body logs the error at debug level and returns Unit.
 */
package app.storage;

import java.io.IOException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

@DebugMetadata(c = "com.evsanor.pressreader.android.core.utils.NetworkUtilityKt$safeApiCallFlow$2", f = "NetworkUtility.kt", l = {}, m = "invokeSuspend")
public final class SafeApiCallErrorHandler extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public Throwable error;

    public SafeApiCallErrorHandler(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // A new instance per call keeps each invocation's error separate. The first argument is
        // ignored.
        SafeApiCallErrorHandler safeApiCallErrorHandler = new SafeApiCallErrorHandler(3, (Continuation) obj3);
        safeApiCallErrorHandler.error = (Throwable) obj2;
        return safeApiCallErrorHandler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // throwOnFailure rethrows when the resumed result is a failure, before the stored error is
        // used.
        ResultKt.throwOnFailure(result);
        Throwable error = this.error;
        timber.log.Timber.Forest.d(error);
        // the failure result is created but not passed on
        ResultKt.createFailure(new IOException(error));
        return Unit.INSTANCE;
    }
}
