/*
 * Coroutine body that tells a stored Boolean callback whether its stored delayMillis is positive.
 * invoke creates a copy tied to the given continuation and runs it once with Unit, and the body
 * returns without suspending.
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

public final class SuspendDelayedBooleanCallback extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;
    /**
     * Only the sign of this value matters, because invokeSuspend reads it only to test whether it
     * is greater than zero.
     */
    public final long delayMillis;

    public SuspendDelayedBooleanCallback(Function1 callback, long delayMillis, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
        this.delayMillis = delayMillis;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SuspendDelayedBooleanCallback) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // For example, 500 passes true, while 0 or -1 passes false.
        this.callback.invoke(Boxing.boxBoolean(this.delayMillis > 0));
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Both stored fields are copied, so the fresh instance reports the same result as the
        // original.
        return new SuspendDelayedBooleanCallback(this.callback, this.delayMillis, continuation);
    }
}
