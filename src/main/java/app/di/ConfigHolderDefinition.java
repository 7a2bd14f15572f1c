package app.di;

import mq.l1_2;
import mq.n0_2;

import app.download.PurpleDownloader;

/**
 * Whatever its name says, this returns PurpleDownloader. It has no scope argument and repeats the
 * lookup on every call.
 */
public final class ConfigHolderDefinition extends n0_2 implements lq.a_2 {
    public static final ConfigHolderDefinition INSTANCE = new ConfigHolderDefinition();

    public ConfigHolderDefinition() {
        super(0);
    }

    @Override
    public final PurpleDownloader invoke() {
        return (PurpleDownloader) ux.a_2.e().I().h().p(l1_2.d(PurpleDownloader.class), null, null);
    }
}
