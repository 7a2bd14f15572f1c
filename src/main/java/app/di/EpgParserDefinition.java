/*
 * Koin factory definition that builds a new PSEpgDownloaderParser on each lookup from the
 * PSDatabase and DeviceUtils singles.
 */
package app.di;

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase;
import com.dorvobex.purplesdk.sdkparse.PSEpgDownloaderParser;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import util.DeviceUtils;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class EpgParserDefinition extends Lambda<PSEpgDownloaderParser> implements Function2<Scope, ParametersHolder, PSEpgDownloaderParser> {
    public static final EpgParserDefinition INSTANCE = new EpgParserDefinition();

    public EpgParserDefinition() {
        super(2);
    }

    @Override
    public final PSEpgDownloaderParser invoke(Scope factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // Each call returns a new parser, but the database and DeviceUtils are the shared singles,
        // so two parsers hold the same PSDatabase. The database is resolved before DeviceUtils.
        return new PSEpgDownloaderParser((PSDatabase) factory.get(Reflection.getOrCreateKotlinClass(PSDatabase.class), null, null), (DeviceUtils) factory.get(Reflection.getOrCreateKotlinClass(DeviceUtils.class), null, null));
    }
}
