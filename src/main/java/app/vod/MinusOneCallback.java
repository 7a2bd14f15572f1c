package app.vod;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import lp.l1_2;
import lp.y2_2;
import yp.b_2;
import zp.a_2;
import zp.p_2;

public final class MinusOneCallback extends p_2 implements Function2 {
    public final Function1 callback;

    public MinusOneCallback(Function1 callback, Continuation completion)
    {
        super(2, completion);
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object receiver, Continuation completion) {
        return (new MinusOneCallback(callback, completion));
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        return ((MinusOneCallback) create((CoroutineScope) receiver, (Continuation) continuation)).invokeSuspend(y2_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        b_2.l();


        l1_2.n(result);
        callback.invoke(a_2.f(-1));

        return y2_2.a;
    }

}
