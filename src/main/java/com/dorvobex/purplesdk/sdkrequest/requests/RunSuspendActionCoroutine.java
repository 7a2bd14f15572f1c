/*
 * The action's return value is discarded and the body has no suspension point. Each launch goes
 * through create, which binds a fresh instance to its continuation.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/* Runs the given action once inside a coroutine. */
public final class RunSuspendActionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 $action;

    public RunSuspendActionCoroutine(Function0 action, Continuation continuation) {
        super(2, continuation);
        this.$action = action;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resume value is rethrown here, so the action is skipped.
        ResultKt.throwOnFailure(obj);
        // Any exception from the action propagates out of invokeSuspend to the coroutine.
        this.$action.invoke();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        RunSuspendActionCoroutine runSuspendActionCoroutine = new RunSuspendActionCoroutine(this.$action, continuation);
        return runSuspendActionCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast; the body runs with Unit as its resume value.
        return ((RunSuspendActionCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
