/*
 * Cancels each listed download on the holder's downloader, then calls the provider function once.
 * invoke builds a fresh instance through create and runs it to the end without suspending,
 * returning Unit.
 */
package app.download;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;

import com.tonyodev.fetch2.Fetch;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.tonyodev.fetch2.Download;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;

/**
 * Coroutine body that calls cancel() on the holder's downloader with the id of each listed item.
 */
public final class CancelDownloadsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Each element is cast to Download, so an element of another type throws ClassCastException
     * after earlier cancels were issued.
     */
    public final List downloads;
    public final Function0 fetchInstanceProvider;
    public final PurpleDownloader fetchHolder;

    public CancelDownloadsJob(List list, Function0 fetchInstanceProvider, PurpleDownloader fetchHolder, Continuation continuation) {
        super(2, continuation);
        this.downloads = list;
        this.fetchInstanceProvider = fetchInstanceProvider;
        this.fetchHolder = fetchHolder;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored; the captured values move to the new continuation.
        return new CancelDownloadsJob( this.downloads, fetchInstanceProvider, fetchHolder, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((CancelDownloadsJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows a failed resume result before any cancel is issued.
        ResultKt.throwOnFailure(obj);
        Iterable downloadList = this.downloads;
        PurpleDownloader fetchHolder = this.fetchHolder;
        Iterator it = downloadList.iterator();
        while (it.hasNext()) {
            Object element = it.next();
            Download downloadItem = (Download) element;
            // Re-read for each item; while null, items are skipped, so nothing is cancelled.
            Fetch downloader = fetchHolder.downloader;
            if (downloader != null) {
                downloader.cancel(downloadItem.getId());
            }
        }
        // Runs even for an empty list; its result is discarded.
        this.fetchInstanceProvider.invoke();
        return Unit.INSTANCE;
    }
}
