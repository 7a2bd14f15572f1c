package app.download;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import lp.l1_2;
import lp.y2_2;

import yl.j_2;

import zp.p_2;

/**
 * Coroutine body that calls c() on the holder's downloader with the id of each listed item.
 */
public final class CancelDownloadsJob extends p_2 implements Function2 {
    public final List downloads;
    public final lq.a_2 fetchInstanceProvider;
    public final PurpleDownloader fetchHolder;

    public CancelDownloadsJob(List list, lq.a_2 fetchInstanceProvider, PurpleDownloader fetchHolder, Continuation continuation) {
        super(2, continuation);
        this.downloads = list;
        this.fetchInstanceProvider = fetchInstanceProvider;
        this.fetchHolder = fetchHolder;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each fresh instance gets the same list, provider and holder, so every run sees identical
        // inputs.
        return new CancelDownloadsJob( this.downloads, fetchInstanceProvider, fetchHolder, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((CancelDownloadsJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(y2_2.a);
    }

    /**
     * The downloader is re-read for each item, so items are skipped while it is null, without
     * throwing. An empty list makes no calls.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        yp.b_2.l();
        l1_2.n(obj);
        Iterable downloadList = this.downloads;
        PurpleDownloader fetchHolder = this.fetchHolder;
        Iterator it = downloadList.iterator();
        while (it.hasNext()) {
            Object element = it.next();
            yl.f_2 downloadItem = (yl.f_2) element;
            j_2 downloader = fetchHolder.downloader;
            if (downloader != null) {
                downloader.c(downloadItem.getId());
            }
        }
        this.fetchInstanceProvider.invoke();
        return y2_2.a;
    }
}
