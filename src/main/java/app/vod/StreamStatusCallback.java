package app.vod;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

import lp.l1_2;
import lp.y2_2;
import yp.b_2;
import zp.a_2;
import zp.p_2;

public final class StreamStatusCallback extends p_2 implements Function2 {

    public final JSONObject status;
    public final Function1 callback;
    public final ArrayList items;

    public StreamStatusCallback(JSONObject status, Function1 callback, ArrayList items, Continuation continuation) {
        super(2,continuation);
        this.status = status;
        this.callback = callback;
        this.items = items;
    }

    @Override
    public final Continuation create(Object receiver, Continuation completion) {
        return (new StreamStatusCallback(status, callback, items, completion));
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        return ((StreamStatusCallback) create((CoroutineScope) receiver, (Continuation) continuation)).invokeSuspend(y2_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        b_2.l();


        l1_2.n(result);
        if (status.optInt("is_expired") == 1 || status.optInt("device_status") == 0) {
            callback.invoke(a_2.f(-1));
        } else {
            callback.invoke(a_2.f(items.size()));
        }
        return y2_2.a;
    }

}
