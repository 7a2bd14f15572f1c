/*
 * Coroutine body that passes the integer 0 to a one-argument callback and completes without
 * suspending. The framework calls invoke with a scope and a completion continuation. invoke
 * obtains a fresh instance holding the same callback from create and runs invokeSuspend on it,
 * which checks the start result first.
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

public final class ZeroIntResultInvokerA extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receives the boxed zero; shared by reference with instances produced by create.
     */
    public final Function1 callback;

    public ZeroIntResultInvokerA(Function1 callback, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The callback is read into a local and passed on unchanged; the value argument of create
        // plays no part.
        Function1 callback = this.callback;
        return new ZeroIntResultInvokerA(callback, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ZeroIntResultInvokerA) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Throws here on a failed resumption result, so the callback is skipped in that case.
        ResultKt.throwOnFailure(result);
        this.callback.invoke(Boxing.boxInt(0));
        return Unit.INSTANCE;
    }
}
