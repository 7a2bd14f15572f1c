/*
 * Reads the holder's downloader field at every call, so callers get its current value, which may
 * be null.
 */
package app.download;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class FetchInstanceProvider extends Lambda implements Function0 {
    public final PurpleDownloader fetchHolder;

    public FetchInstanceProvider(PurpleDownloader fetchHolder) {
        super(0);
        this.fetchHolder = fetchHolder;
    }

    @Override
    public final Object invoke() {
        return this.fetchHolder.downloader;
    }
}
