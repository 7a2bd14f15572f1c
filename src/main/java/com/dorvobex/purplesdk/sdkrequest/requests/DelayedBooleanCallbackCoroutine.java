package com.dorvobex.purplesdk.sdkrequest.requests;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import lp.l1_2;
import lp.y2_2;

import yp.b_2;

import zp.a_2;
import zp.p_2;

/**
 * Calls back once with a boolean computed from delayMillis.
 */
public final class DelayedBooleanCallbackCoroutine extends p_2 implements Function2 {
    public final Function1 $callback;
    public final long $delayMillis;

    public DelayedBooleanCallbackCoroutine(Function1 callback, long delayMillis, Continuation continuation) {
        super(2, continuation);
        this.$callback = callback;
        this.$delayMillis = delayMillis;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DelayedBooleanCallbackCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(y2_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        b_2.l();
        l1_2.n(obj);
        // The callback receives true only when delayMillis is positive. Zero and negative values
        // both give false.
        this.$callback.invoke(a_2.a(this.$delayMillis > 0L));
        return y2_2.a;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each new instance carries the same callback and the same delay as this one, so a
        // relaunch behaves identically.
        return new DelayedBooleanCallbackCoroutine(this.$callback, this.$delayMillis, continuation);
    }
}
