package app.di;

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase;
import com.dorvobex.purplesdk.sdkparse.PSEpgDownloaderParser;

import kotlin.jvm.functions.Function2;

import mq.l0_2;
import mq.l1_2;
import mq.n0_2;

import util.DeviceUtils;

/**
 * Builds PSEpgDownloaderParser from PSDatabase and DeviceUtils. AppModule registers it with kind
 * Factory, so each invoke asks for both again.
 */
public final class EpgParserDefinition extends n0_2 implements Function2<qx.a_2, nx.a_2, PSEpgDownloaderParser> {
    public static final EpgParserDefinition INSTANCE = new EpgParserDefinition();

    public EpgParserDefinition() {
        super(2);
    }

    @Override
    public final PSEpgDownloaderParser invoke(qx.a_2 factory, nx.a_2 it) {
        l0_2.p(factory, "$this$factory");
        l0_2.p(it, "it");
        return new PSEpgDownloaderParser((PSDatabase) factory.p(l1_2.d(PSDatabase.class), null, null), (DeviceUtils) factory.p(l1_2.d(DeviceUtils.class), null, null));
    }
}
