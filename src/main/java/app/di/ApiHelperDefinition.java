/*
 * Hands Koin a factory that builds a new ApiHelper on each call, using neither the scope nor the
 * parameters it receives.
 */
package app.di;

import util.ApiHelper;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Creates the ApiHelper. AppModule registers it with kind Singleton.
 */
public final class ApiHelperDefinition extends Lambda<ApiHelper> implements Function2<Scope, ParametersHolder, ApiHelper> {
    /**
     * One shared instance serves every registration, since the factory keeps no state.
     */
    public static final ApiHelperDefinition INSTANCE = new ApiHelperDefinition();

    public ApiHelperDefinition() {
        super(2);
    }

    @Override
    public final ApiHelper invoke(Scope single, ParametersHolder it) {
        // A null scope or parameters holder throws NullPointerException here, before anything is
        // built.
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new ApiHelper();
    }
}
