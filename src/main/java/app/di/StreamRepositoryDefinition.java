/*
 * Wraps the PSApiInterface binding in a StreamRepository; Koin resolves that interface from the
 * calling scope each time this factory runs, so it must be bound before the repository is first
 * requested.
 */
package app.di;

import app.streaming.StreamRepository;
import com.dorvobex.purplesdk.sdkretrofit.interfaces.PSApiInterface;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Creates StreamRepository over the PSApiInterface binding. AppModule registers it with kind Singleton.
 */
public final class StreamRepositoryDefinition extends Lambda<StreamRepository> implements Function2<Scope, ParametersHolder, StreamRepository> {
    /**
     * Stateless shared factory instance.
     */
    public static final StreamRepositoryDefinition INSTANCE = new StreamRepositoryDefinition();

    public StreamRepositoryDefinition() {
        super(2);
    }

    @Override
    public final StreamRepository invoke(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // Resolved without qualifier or parameters; the ParametersHolder passed in is not
        // forwarded.
        return new StreamRepository((PSApiInterface) single.get(Reflection.getOrCreateKotlinClass(PSApiInterface.class), null, null));
    }
}
