/*
 * Builds a new ConfigRepository with no arguments each time it is invoked; the scope and
 * parameters Koin passes are checked for null and otherwise unused.
 */
package app.di;

import streaming.ConfigRepository;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Creates the ConfigRepository. AppModule registers it with kind Singleton.
 */
public final class ConfigRepositoryDefinition extends Lambda<ConfigRepository> implements Function2<Scope, ParametersHolder, ConfigRepository> {
    /**
     * A single stateless instance that the module can reference.
     */
    public static final ConfigRepositoryDefinition INSTANCE = new ConfigRepositoryDefinition();

    public ConfigRepositoryDefinition() {
        super(2);
    }

    @Override
    public final ConfigRepository invoke(Scope single, ParametersHolder it) {
        // Either argument being null throws NullPointerException before construction.
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new ConfigRepository();
    }
}
