/*
 * Koin definition that supplies a new RefreshTokenProviderImpl as the RefreshTokenProvider single,
 * without reading the scope or the parameters.
 */
package app.di;

import com.dorvobex.purplesdk.sdkretrofit.interfaces.RefreshTokenProvider;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.streaming.RefreshTokenProviderImpl;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class RefreshTokenDefinition extends Lambda<RefreshTokenProvider> implements Function2<Scope, ParametersHolder, RefreshTokenProvider> {
    public static final RefreshTokenDefinition INSTANCE = new RefreshTokenDefinition();

    public RefreshTokenDefinition() {
        super(2);
    }

    @Override
    public final RefreshTokenProvider invoke(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The entry is registered only under RefreshTokenProvider, so consumers such as
        // CloudApiDefinition see this object through that interface, not as
        // RefreshTokenProviderImpl.
        return new RefreshTokenProviderImpl();
    }
}
