/*
 * Resolves the UserAgentProvider binding, reads its user agent once, and builds the
 * PSApiMediaDataInterface client through CloudApiClient with that agent and a null third argument.
 */
package app.di;

import com.dorvobex.purplesdk.sdkretrofit.UserAgentProvider;
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiMediaDataInterface;

import network.CloudApiClient;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Creates the metadata (TMDB, OMDB, subtitles) API client from the UserAgentProvider binding; it sends no token.
 */
public final class MediaDataDefinition extends Lambda<PSApiMediaDataInterface> implements Function2<Scope, ParametersHolder, PSApiMediaDataInterface> {
    public static final MediaDataDefinition INSTANCE = new MediaDataDefinition();

    public MediaDataDefinition() {
        super(2);
    }

    @Override
    public final PSApiMediaDataInterface invoke(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The client receives the agent as a String read when this runs, so a later change in the
        // provider does not reach a client already built; a missing UserAgentProvider binding
        // makes Koin throw here.
        return CloudApiClient.create(PSApiMediaDataInterface.class, ((UserAgentProvider) single.get(Reflection.getOrCreateKotlinClass(UserAgentProvider.class), null, null)).getUserAgent(), null);
    }
}
