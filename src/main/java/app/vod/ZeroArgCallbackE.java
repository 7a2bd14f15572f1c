/*
 * Runs as a coroutine body that reports 0 to the held callback once and then returns Unit, never
 * suspending.
 */
package app.vod;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ZeroArgCallbackE extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;

    public ZeroArgCallbackE(Function1 callback, Continuation completion)
    {
        // Arity 2 stands for receiver plus continuation.
        super(2, completion);
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object receiver, Continuation completion) {
        // A fresh instance per start ties the new completion to the same callback.
        return (new ZeroArgCallbackE(callback, completion));
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        // Casting the receiver throws ClassCastException unless it is a CoroutineScope.
        return ((ZeroArgCallbackE) create((CoroutineScope) receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();


        // If the incoming result is a failure its exception is thrown and nothing is reported.
        ResultKt.throwOnFailure(result);
        callback.invoke(Boxing.boxInt(0));

        return Unit.INSTANCE;
    }

}
