/*
 * Coroutine body that runs a stored no-argument action once. invoke makes a copy tied to the given
 * continuation through create, then calls invokeSuspend with Unit right away.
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

public final class SuspendInvokeAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 action;

    public SuspendInvokeAction(Function0 action, Continuation continuation) {
        super(2, continuation);
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SuspendInvokeAction) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed Result passed in is rethrown here, so the action is skipped on that path.
        ResultKt.throwOnFailure(obj);
        // The action's return value is discarded and the coroutine completes with Unit. An
        // exception thrown by the action propagates to whoever resumed the coroutine.
        this.action.invoke();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SuspendInvokeAction(this.action, continuation);
    }
}
