package app.vod;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import zp.p_2;

/**
 * Coroutine body that calls the stored callback once with an argument built from 8. It has no
 * suspension point.
 */
public final class EightIntResultInvoker extends p_2 implements Function2 {
    public final Function1 callback;

    public EightIntResultInvoker(Function1 callback, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
    }

    /**
     * Gives each start its own instance carrying this callback; the value argument is not used.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new EightIntResultInvoker(this.callback, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((EightIntResultInvoker) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(lp.y2_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        yp.b_2.l();
        lp.l1_2.n(result);
        this.callback.invoke(zp.a_2.f(8));
        return lp.y2_2.a;
    }
}
