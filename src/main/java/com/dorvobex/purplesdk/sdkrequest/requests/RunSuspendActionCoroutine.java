package com.dorvobex.purplesdk.sdkrequest.requests;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import lp.l1_2;
import lp.y2_2;

import lq.a_2;

import yp.b_2;

import zp.p_2;

/* Runs the given action once inside a coroutine. */
public final class RunSuspendActionCoroutine extends p_2 implements Function2 {
    public final a_2 $action;

    public RunSuspendActionCoroutine(a_2 action, Continuation continuation) {
        super(2, continuation);
        this.$action = action;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        b_2.l();
        l1_2.n(obj);
        // The action runs straight through with no suspension point, so the coroutine finishes in
        // one step. An exception thrown by the action propagates out of invokeSuspend.
        this.$action.invoke();
        return y2_2.a;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets a fresh instance bound to its own continuation; only the action is
        // shared.
        RunSuspendActionCoroutine runSuspendActionCoroutine = new RunSuspendActionCoroutine(this.$action, continuation);
        return runSuspendActionCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RunSuspendActionCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(y2_2.a);
    }
}
