package app.di;

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase;
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiInterface;

import kotlin.jvm.functions.Function2;

import mq.l0_2;
import mq.l1_2;
import mq.n0_2;

import app.streaming.StreamService;

import util.DeviceUtils;

/**
 * Whatever its name says, this binds StreamService, built from PSApiInterface, DeviceUtils and
 * PSDatabase. AppModule registers PSApiInterface and DeviceUtils after StreamService.
 */
public final class SyncRepositoryDefinition extends n0_2 implements Function2<qx.a_2, nx.a_2, StreamService> {
    public static final SyncRepositoryDefinition INSTANCE = new SyncRepositoryDefinition();

    public SyncRepositoryDefinition() {
        super(2);
    }

    @Override
    public final StreamService invoke(qx.a_2 single, nx.a_2 it) {
        l0_2.p(single, "$this$single");
        l0_2.p(it, "it");
        return new StreamService((PSApiInterface) single.p(l1_2.d(PSApiInterface.class), null, null), (DeviceUtils) single.p(l1_2.d(DeviceUtils.class), null, null), (PSDatabase) single.p(l1_2.d(PSDatabase.class), null, null));
    }
}
