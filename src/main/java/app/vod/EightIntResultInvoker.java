/*
 * Coroutine body that passes the fixed integer 8 to a one-argument callback and completes without
 * suspending. The framework calls invoke with a scope and a completion continuation. invoke
 * creates a fresh instance holding the same callback and runs invokeSuspend on it, which checks
 * the resumption result before calling back.
 */
package app.vod;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.Boxing;

public final class EightIntResultInvoker extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Shared by reference with each instance that create produces.
     */
    public final Function1 callback;

    public EightIntResultInvoker(Function1 callback, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new EightIntResultInvoker(this.callback, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((EightIntResultInvoker) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resumption result is thrown here, and the callback is then skipped.
        ResultKt.throwOnFailure(result);
        this.callback.invoke(Boxing.boxInt(8));
        return Unit.INSTANCE;
    }
}
