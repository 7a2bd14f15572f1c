/*
 * Koin definition for the PSApiInterface single. It looks up the UserAgentProvider in the scope
 * that Koin passes in, hands it to ApiClient.create and casts the result to PSApiInterface.
 */
package app.di;

import com.dorvobex.purplesdk.sdkretrofit.UserAgentProvider;
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiInterface;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import network.ApiClient;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class ApiDefinition extends Lambda<PSApiInterface> implements Function2<Scope, ParametersHolder, PSApiInterface> {
    public static final ApiDefinition INSTANCE = new ApiDefinition();

    public ApiDefinition() {
        super(2);
    }

    @Override
    public final PSApiInterface invoke(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The ParametersHolder is checked for null but never read, so any values passed at lookup
        // are ignored. With a null qualifier, the lookup picks the unqualified UserAgentProvider
        // entry.
        return (PSApiInterface) ApiClient.create((UserAgentProvider) single.get(Reflection.getOrCreateKotlinClass(UserAgentProvider.class), null, null));
    }
}
