/*
 * Coroutine body that reports true to a stored Boolean callback. invoke builds a fresh copy for
 * the given continuation through create and runs it at once with Unit. The body never suspends, so
 * it finishes in that single step.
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

public final class SuspendBooleanCallback extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;

    public SuspendBooleanCallback(Function1 callback, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SuspendBooleanCallback) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the value it resumes with is a failed Result. invoke always passes Unit, so
        // that path is taken only when resumed with a failure.
        ResultKt.throwOnFailure(obj);
        // The callback receives a boxed Boolean and its return value is discarded.
        this.callback.invoke(Boxing.boxBoolean(true));
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored. Only the callback is carried into the new instance.
        return new SuspendBooleanCallback(this.callback, continuation);
    }
}
