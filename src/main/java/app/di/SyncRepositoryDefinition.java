/*
 * Koin definition that builds the StreamService single from the PSApiInterface client, the
 * DeviceUtils single and the PSDatabase single, all resolved from the scope.
 */
package app.di;

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase;
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiInterface;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import app.streaming.StreamService;

import util.DeviceUtils;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class SyncRepositoryDefinition extends Lambda<StreamService> implements Function2<Scope, ParametersHolder, StreamService> {
    public static final SyncRepositoryDefinition INSTANCE = new SyncRepositoryDefinition();

    public SyncRepositoryDefinition() {
        super(2);
    }

    @Override
    public final StreamService invoke(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The three lookups run in argument order, so a first build may create UserAgentProvider
        // and the API client, then DeviceUtils, then the Room database. If any lookup throws, no
        // StreamService is stored, and a later lookup runs this definition again.
        return new StreamService((PSApiInterface) single.get(Reflection.getOrCreateKotlinClass(PSApiInterface.class), null, null), (DeviceUtils) single.get(Reflection.getOrCreateKotlinClass(DeviceUtils.class), null, null), (PSDatabase) single.get(Reflection.getOrCreateKotlinClass(PSDatabase.class), null, null));
    }
}
