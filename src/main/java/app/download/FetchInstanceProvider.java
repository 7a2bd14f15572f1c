package app.download;

import mq.n0_2;

public final class FetchInstanceProvider extends n0_2 implements lq.a_2 {
    public final PurpleDownloader fetchHolder;

    public FetchInstanceProvider(PurpleDownloader fetchHolder) {
        super(0);
        this.fetchHolder = fetchHolder;
    }

    /**
     * Returns the holder's current downloader, which may be null; nothing is cached.
     */
    @Override
    public final Object invoke() {
        return this.fetchHolder.downloader;
    }
}
