/*
 * Builds a new UserAgentProvider with no arguments; MediaDataDefinition and QrCodeApiDefinition
 * read their user agent from this binding.
 */
package app.di;

import com.dorvobex.purplesdk.sdkretrofit.UserAgentProvider;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Creates the UserAgentProvider that the API clients take. AppModule registers it with kind Singleton.
 */
public final class UserAgentDefinition extends Lambda<UserAgentProvider> implements Function2<Scope, ParametersHolder, UserAgentProvider> {
    public static final UserAgentDefinition INSTANCE = new UserAgentDefinition();

    public UserAgentDefinition() {
        super(2);
    }

    @Override
    public final UserAgentProvider invoke(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Takes nothing from the scope, so this definition depends on no other binding and can be
        // resolved first.
        return new UserAgentProvider();
    }
}
