package app.di;

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase;

import kotlin.jvm.functions.Function2;

import mq.l0_2;
import mq.l1_2;
import mq.n0_2;

import cache.CacheRepository;

/**
 * Builds CacheRepository over the PSDatabase binding. AppModule registers both with kind
 * Singleton.
 */
public final class CacheDefinition extends n0_2 implements Function2<qx.a_2, nx.a_2, CacheRepository> {
    public static final CacheDefinition INSTANCE = new CacheDefinition();

    public CacheDefinition() {
        super(2);
    }

    @Override
    public final CacheRepository invoke(qx.a_2 single, nx.a_2 it) {
        l0_2.p(single, "$this$single");
        l0_2.p(it, "it");
        return new CacheRepository((PSDatabase) single.p(l1_2.d(PSDatabase.class), null, null));
    }
}
