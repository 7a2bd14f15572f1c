/*
 * Resolves the PSDatabase for the owning PSLoginRequest through Koin on each invoke, from its own
 * scope when it is a KoinScopeComponent and from the root scope otherwise.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import com.dorvobex.purplesdk.sdkdatabase.PSDatabase;

import org.koin.core.component.KoinScopeComponent;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinComponent;

public final class ResolveDatabaseKoin extends Lambda implements Function0 {
    public final PSLoginRequest this$0;

    public ResolveDatabaseKoin(PSLoginRequest psLoginRequest) {
        super(0);
        this.this$0 = psLoginRequest;
    }

    @Override
    public final Object invoke() {
        KoinComponent component;
        Class<PSDatabase> dbClass = PSDatabase.class;
        component = this.this$0;
        // The qualifier and parameters are both null, so the plain PSDatabase definition is used,
        // and Koin throws if none is registered.
        return (PSDatabase) (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope().get(Reflection.getOrCreateKotlinClass(dbClass), null, null) : component.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(dbClass), null, null));
    }
}
