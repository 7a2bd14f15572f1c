/*
 * Supplies a DeviceUtils instance to the PSConfigRequest it holds by asking Koin each time the
 * no-argument function is called.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

import util.DeviceUtils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ConfigServiceProvider extends Lambda implements Function0 {
    public final PSConfigRequest request;

    public ConfigServiceProvider(PSConfigRequest request) {
        super(0);
        this.request = request;
    }

    @Override
    public final Object invoke() {
        KoinComponent host = this.request;
        // The scope is chosen by type. A KoinScopeComponent resolves from its own scope, and any
        // other KoinComponent resolves from the root scope. Koin fails with an exception if
        // DeviceUtils is not registered.
        Object resolved = host instanceof KoinScopeComponent
                ? ((KoinScopeComponent) host).getScope().get(Reflection.getOrCreateKotlinClass(DeviceUtils.class), null, null)
                : host.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(DeviceUtils.class), null, null);
        return (DeviceUtils) resolved;
    }
}
