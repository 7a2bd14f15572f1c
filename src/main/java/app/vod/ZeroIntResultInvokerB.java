/*
 * Coroutine body that reports the integer 0 to a stored callback in a single step, with no
 * suspension point. invoke, called with a scope and a completion continuation, asks create for a
 * copy bound to that continuation. It then runs invokeSuspend on the copy, which rethrows any
 * failed start result before calling back.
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

public final class ZeroIntResultInvokerB extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set once in the constructor and reused by every copy that create builds.
     */
    public final Function1 callback;

    public ZeroIntResultInvokerB(Function1 callback, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ZeroIntResultInvokerB(this.callback, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ZeroIntResultInvokerB) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // Boxed to Integer because Function1 takes an Object argument.
        this.callback.invoke(Boxing.boxInt(0));
        return Unit.INSTANCE;
    }
}
