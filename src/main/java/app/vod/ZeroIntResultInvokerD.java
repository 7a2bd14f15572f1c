package app.vod;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import zp.p_2;

/**
 * Coroutine body whose only work is one callback call, with an argument built from 0. Nothing in
 * it suspends.
 */
public final class ZeroIntResultInvokerD extends p_2 implements Function2 {
    public final Function1 callback;

    public ZeroIntResultInvokerD(Function1 callback, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
    }

    /**
     * Gives each start its own instance carrying this callback; the value argument is not used.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ZeroIntResultInvokerD(this.callback, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ZeroIntResultInvokerD) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(lp.y2_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        yp.b_2.l();
        lp.l1_2.n(result);
        this.callback.invoke(zp.a_2.f(0));
        return lp.y2_2.a;
    }
}
