package app.di;

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase;

import kotlin.jvm.functions.Function2;

import mq.l0_2;
import mq.l1_2;
import mq.n0_2;

import app.vod.StreamNameRepository;

/**
 * Builds StreamNameRepository over PSDatabase. AppModule registers it with kind Factory, unlike
 * the Singleton database it wraps. ContentRepository takes it.
 */
public final class LocalStoreDefinition extends n0_2 implements Function2<qx.a_2, nx.a_2, StreamNameRepository> {
    public static final LocalStoreDefinition INSTANCE = new LocalStoreDefinition();

    public LocalStoreDefinition() {
        super(2);
    }

    @Override
    public final StreamNameRepository invoke(qx.a_2 factory, nx.a_2 it) {
        l0_2.p(factory, "$this$factory");
        l0_2.p(it, "it");
        return new StreamNameRepository((PSDatabase) factory.p(l1_2.d(PSDatabase.class), null, null));
    }
}
