package app.vod;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import zp.p_2;

/**
 * Coroutine body that runs the stored action once with no argument. If the action throws, the
 * exception leaves invokeSuspend.
 */
public final class NoArgActionInvokerB extends p_2 implements Function2 {
    public final lq.a_2 action;

    public NoArgActionInvokerB(lq.a_2 action, Continuation continuation) {
        super(2, continuation);
        this.action = action;
    }

    /**
     * Gives each start a new instance sharing the action; the value argument is ignored.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new NoArgActionInvokerB(this.action, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((NoArgActionInvokerB) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(lp.y2_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        yp.b_2.l();
        lp.l1_2.n(result);
        this.action.invoke();
        return lp.y2_2.a;
    }
}
