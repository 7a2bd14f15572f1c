/*
 * Asks the holder's downloader for the downloads in a group and forwards the resulting list to a
 * callback. invoke builds a fresh instance through create and runs it without suspending; the
 * callback may run later, whenever the downloader delivers the list.
 */
package app.download;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;

import com.tonyodev.fetch2.Fetch;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Coroutine body that passes requestId and a callback wrapper to the downloader's getDownloadsInGroup.
 */
public final class RegisterListenerJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PurpleDownloader fetchHolder;
    public final int requestId;
    public final Function1 callback;

    /**
     * Static, so the lambda below captures only the callback and not this job.
     */
    public static final void invokeCallback(Function1 function1, List it) {
        function1.invoke(it);
    }

    /**
     * The int becomes requestId, which is later passed where getDownloadsInGroup takes its group
     * id.
     */
    public RegisterListenerJob(PurpleDownloader fetchHolder, int i, Function1 function1, Continuation continuation) {
        super(2, continuation);
        this.fetchHolder = fetchHolder;
        this.requestId = i;
        this.callback = function1;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RegisterListenerJob( this.fetchHolder, this.requestId, this.callback, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((RegisterListenerJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // Read once; when null, no request is made and the callback is never called.
        Fetch downloader = this.fetchHolder.downloader;
        if (downloader != null) {
            Function1 callback = this.callback;
            // The lambda passes the delivered list to the callback unchanged.
            downloader.getDownloadsInGroup(this.requestId, downloads -> invokeCallback(callback, downloads));
        }
        return Unit.INSTANCE;
    }
}
