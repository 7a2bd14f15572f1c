/*
 * Follows the same pattern for PSQRCodeInterface: the user agent is taken from the
 * UserAgentProvider binding at creation and passed to CloudApiClient.create with a null third
 * argument.
 */
package app.di;

import com.dorvobex.purplesdk.sdkretrofit.UserAgentProvider;
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSQRCodeInterface;

import network.CloudApiClient;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Creates the QR-code API client from the UserAgentProvider binding; it sends no token.
 */
public final class QrCodeApiDefinition extends Lambda<PSQRCodeInterface> implements Function2<Scope, ParametersHolder, PSQRCodeInterface> {
    public static final QrCodeApiDefinition INSTANCE = new QrCodeApiDefinition();

    public QrCodeApiDefinition() {
        super(2);
    }

    @Override
    public final PSQRCodeInterface invoke(Scope single, ParametersHolder it) {
        // A null scope or parameters holder throws NullPointerException.
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The provider must be registered in this scope first, or Koin throws instead of returning
        // a client.
        return CloudApiClient.create(PSQRCodeInterface.class, ((UserAgentProvider) single.get(Reflection.getOrCreateKotlinClass(UserAgentProvider.class), null, null)).getUserAgent(), null);
    }
}
