package app.vod;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import zp.p_2;

/**
 * Coroutine body that runs the stored action once with no argument. Any exception thrown by the
 * action propagates out of invokeSuspend.
 */
public final class NoArgActionInvokerA extends p_2 implements Function2 {
    public final lq.a_2 action;

    public NoArgActionInvokerA(lq.a_2 action, Continuation continuation) {
        super(2, continuation);
        this.action = action;
    }

    /**
     * Gives each start a new instance with the same action; the value argument is ignored.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new NoArgActionInvokerA(this.action, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((NoArgActionInvokerA) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(lp.y2_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        yp.b_2.l();
        lp.l1_2.n(result);
        this.action.invoke();
        return lp.y2_2.a;
    }
}
