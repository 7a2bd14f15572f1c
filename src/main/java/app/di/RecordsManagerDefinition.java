package app.di;

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase;

import kotlin.jvm.functions.Function2;

import mq.l0_2;
import mq.l1_2;
import mq.n0_2;

import app.vod.ContentRepository;
import app.vod.StreamNameRepository;

import util.DeviceUtils;

/**
 * Builds ContentRepository, a Factory entry in AppModule, from PSDatabase, DeviceUtils and
 * StreamNameRepository. StreamNameRepository is also a Factory entry, so every invoke asks for it
 * again.
 */
public final class RecordsManagerDefinition extends n0_2 implements Function2<qx.a_2, nx.a_2, ContentRepository> {
    public static final RecordsManagerDefinition INSTANCE = new RecordsManagerDefinition();

    public RecordsManagerDefinition() {
        super(2);
    }

    @Override
    public final ContentRepository invoke(qx.a_2 factory, nx.a_2 it) {
        l0_2.p(factory, "$this$factory");
        l0_2.p(it, "it");
        return new ContentRepository((PSDatabase) factory.p(l1_2.d(PSDatabase.class), null, null), (DeviceUtils) factory.p(l1_2.d(DeviceUtils.class), null, null), (StreamNameRepository) factory.p(l1_2.d(StreamNameRepository.class), null, null));
    }
}
