/*
 * Returns a Gson with default settings, built fresh whenever invoked; nothing from the scope or
 * parameters is used.
 */
package app.di;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Creates the shared Gson. AppModule registers it with kind Singleton.
 */
public final class GsonDefinition extends Lambda<Gson> implements Function2<Scope, ParametersHolder, Gson> {
    /**
     * Stateless, so one shared instance serves every registration.
     */
    public static final GsonDefinition INSTANCE = new GsonDefinition();

    public GsonDefinition() {
        super(2);
    }

    @Override
    public final Gson invoke(Scope single, ParametersHolder it) {
        // A null argument throws NullPointerException here.
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new Gson();
    }
}
