package app.download;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import lp.l1_2;
import lp.y2_2;

import yl.j_2;

import zp.p_2;

/**
 * Coroutine body that passes requestId and a callback wrapper to the downloader's A0.
 */
public final class RegisterListenerJob extends p_2 implements Function2 {
    public final PurpleDownloader fetchHolder;
    public final int requestId;
    public final Function1 callback;

    /**
     * Static bridge, so the lambda captures only the callback and never this job.
     */
    public static final void invokeCallback(Function1 function1, List it) {
        function1.invoke(it);
    }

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
        return ((RegisterListenerJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(y2_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        yp.b_2.l();
        l1_2.n(obj);
        // With no downloader yet, nothing is registered and the callback is never invoked.
        j_2 downloader = this.fetchHolder.downloader;
        if (downloader != null) {
            Function1 callback = this.callback;
            downloader.A0(this.requestId, downloads -> invokeCallback(callback, downloads));
        }
        return y2_2.a;
    }
}
