/*
 * Runs as a coroutine body that reports the number of elements in the captured ArrayList to the
 * held callback once, then returns Unit.
 */
package app.vod;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ListSizeCallback extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;
    public final ArrayList items;

    /**
     * Parameters run list, completion, callback; the 2 passed up is the arity for receiver and
     * continuation.
     */
    public ListSizeCallback(ArrayList items, Continuation completion, Function1 callback)
    {
        super(2, completion);
        this.callback = callback;
        this.items = items;
    }

    @Override
    public final Continuation create(Object receiver, Continuation completion) {
        Function1 function = callback;
        // The copy shares the same list object, so its size is read only when the body runs, not
        // when it is built.
        ListSizeCallback copy = new ListSizeCallback(items, completion, function);
        return copy;
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        return ((ListSizeCallback) create((CoroutineScope) receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {

        IntrinsicsKt.getCOROUTINE_SUSPENDED();

        // A failed result is rethrown and no size is reported.
        ResultKt.throwOnFailure(result);
        // Size is read at this moment: a list of three gives 3, an empty list gives 0, and a null
        // list throws NullPointerException.
        callback.invoke(Boxing.boxInt(items.size()));
        return Unit.INSTANCE;
    }

}
