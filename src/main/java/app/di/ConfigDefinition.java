package app.di;

import kotlin.jvm.functions.Function2;

import mq.l0_2;
import mq.n0_2;

import util.DeviceUtils;

/**
 * Whatever its name says, this supplies DeviceUtils, built with no arguments. StreamService,
 * ContentRepository and PSEpgDownloaderParser take it.
 */
public final class ConfigDefinition extends n0_2 implements Function2<qx.a_2, nx.a_2, DeviceUtils> {
    public static final ConfigDefinition INSTANCE = new ConfigDefinition();

    public ConfigDefinition() {
        super(2);
    }

    @Override
    public final DeviceUtils invoke(qx.a_2 single, nx.a_2 it) {
        l0_2.p(single, "$this$single");
        l0_2.p(it, "it");
        return new DeviceUtils();
    }
}
