package app.di;

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase;
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiCloudInterface;

import kotlin.jvm.functions.Function2;

import mq.l0_2;
import mq.l1_2;
import mq.n0_2;

import app.streaming.MetadataRepository;

/**
 * Binds MetadataRepository from PSApiCloudInterface and PSDatabase. AppModule registers
 * PSApiCloudInterface, which in turn needs RefreshTokenProvider, further down than this entry.
 */
public final class CloudSyncDefinition extends n0_2 implements Function2<qx.a_2, nx.a_2, MetadataRepository> {
    public static final CloudSyncDefinition INSTANCE = new CloudSyncDefinition();

    public CloudSyncDefinition() {
        super(2);
    }

    @Override
    public final MetadataRepository invoke(qx.a_2 single, nx.a_2 it) {
        l0_2.p(single, "$this$single");
        l0_2.p(it, "it");
        return new MetadataRepository((PSApiCloudInterface) single.p(l1_2.d(PSApiCloudInterface.class), null, null), (PSDatabase) single.p(l1_2.d(PSDatabase.class), null, null));
    }
}
