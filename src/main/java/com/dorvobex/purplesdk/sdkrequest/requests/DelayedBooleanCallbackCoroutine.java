/*
 * Coroutine body that calls the captured callback once with a Boolean worked out from delayMillis.
 * It has no suspension point, so it runs straight through to the callback once started.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DelayedBooleanCallbackCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 $callback;
    public final long $delayMillis;

    public DelayedBooleanCallbackCoroutine(Function1 callback, long delayMillis, Continuation continuation) {
        super(2, continuation);
        this.$callback = callback;
        this.$delayMillis = delayMillis;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance bound to the given continuation and starts it with Unit; the
        // scope argument is only cast, not kept.
        return ((DelayedBooleanCallbackCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resume value is rethrown here, so the callback is not reached in that case.
        ResultKt.throwOnFailure(obj);
        // Example: delayMillis 500 gives true; 0 or -200 gives false.
        this.$callback.invoke(Boxing.boxBoolean(this.$delayMillis > 0L));
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each new instance carries the same callback and delay, so one definition can be launched
        // more than once.
        return new DelayedBooleanCallbackCoroutine(this.$callback, this.$delayMillis, continuation);
    }
}
