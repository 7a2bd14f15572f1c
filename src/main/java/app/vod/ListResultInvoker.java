/*
 * Coroutine body that hands a captured ArrayList to a one-argument callback and ends without
 * suspending. The list and the callback are fixed at construction. invoke makes a new instance
 * carrying both through create and runs invokeSuspend, which throws on a failed resumption result
 * before delivering the list.
 */
package app.vod;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ListResultInvoker extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;
    /**
     * create and the callback both receive this same reference; this class makes no copy and
     * passes a null list through as is.
     */
    public final ArrayList items;

    /**
     * Parameters come in the order list, continuation, callback, which differs from the field
     * order; create follows this order.
     */
    public ListResultInvoker(ArrayList items, Continuation continuation, Function1 callback) {
        super(2, continuation);
        this.callback = callback;
        this.items = items;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        Function1 callback = this.callback;
        return new ListResultInvoker(this.items, continuation, callback);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ListResultInvoker) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        this.callback.invoke(this.items);
        return Unit.INSTANCE;
    }
}
