/*
 * Runs as a coroutine body that checks a JSON status and reports either -1 or the size of the
 * captured list to the held callback, once, without suspending.
 */
package app.vod;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class StreamStatusCallback extends SuspendLambda implements Function2<Object, Object, Object> {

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
        // The copy shares the same status object and list, so both are read only when the body
        // runs.
        return (new StreamStatusCallback(status, callback, items, completion));
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        return ((StreamStatusCallback) create((CoroutineScope) receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();


        // A failed result is rethrown before the status is looked at.
        ResultKt.throwOnFailure(result);
        // optInt yields 0 for a missing or non-numeric key, so a status without device_status
        // counts as the second case and reports -1.
        if (status.optInt("is_expired") == 1 || status.optInt("device_status") == 0) {
            callback.invoke(Boxing.boxInt(-1));
        } else {
            // Example: is_expired 0, device_status 1 and four items report 4; an empty status
            // object reports -1.
            callback.invoke(Boxing.boxInt(items.size()));
        }
        return Unit.INSTANCE;
    }

}
