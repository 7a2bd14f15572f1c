/*
 * Builds the MetadataRepository single from the cloud API client and the database, both resolved
 * from the scope Koin passes in.
 */
package app.di;

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase;
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiCloudInterface;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import app.streaming.MetadataRepository;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class CloudSyncDefinition extends Lambda<MetadataRepository> implements Function2<Scope, ParametersHolder, MetadataRepository> {
    public static final CloudSyncDefinition INSTANCE = new CloudSyncDefinition();

    public CloudSyncDefinition() {
        super(2);
    }

    @Override
    public final MetadataRepository invoke(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // If PSApiCloudInterface does not exist yet, this lookup builds it first, which in turn
        // resolves UserAgentProvider and RefreshTokenProvider. PSDatabase is resolved after that,
        // and both values are singles shared with other consumers.
        return new MetadataRepository((PSApiCloudInterface) single.get(Reflection.getOrCreateKotlinClass(PSApiCloudInterface.class), null, null), (PSDatabase) single.get(Reflection.getOrCreateKotlinClass(PSDatabase.class), null, null));
    }
}
