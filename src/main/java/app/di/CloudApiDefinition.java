/*
 * Koin definition for the cloud API single. It resolves UserAgentProvider and RefreshTokenProvider
 * from the scope, passes both to CloudApiClient.create, and casts the result to
 * PSApiCloudInterface.
 */
package app.di;

import com.dorvobex.purplesdk.sdkretrofit.UserAgentProvider;
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiCloudInterface;
import com.dorvobex.purplesdk.sdkretrofit.interfaces.RefreshTokenProvider;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import network.CloudApiClient;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class CloudApiDefinition extends Lambda<PSApiCloudInterface> implements Function2<Scope, ParametersHolder, PSApiCloudInterface> {
    public static final CloudApiDefinition INSTANCE = new CloudApiDefinition();

    public CloudApiDefinition() {
        super(2);
    }

    @Override
    public final PSApiCloudInterface invoke(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Java evaluates arguments left to right, so UserAgentProvider is resolved, and built if
        // new, before RefreshTokenProvider. If either lookup throws, CloudApiClient.create is
        // never called and no client is stored.
        return (PSApiCloudInterface) CloudApiClient.create((UserAgentProvider) single.get(Reflection.getOrCreateKotlinClass(UserAgentProvider.class), null, null), (RefreshTokenProvider) single.get(Reflection.getOrCreateKotlinClass(RefreshTokenProvider.class), null, null));
    }
}
