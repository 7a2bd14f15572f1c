/*
 * Resolves a StreamService through Koin for the PSVpnRequest it holds, once per call to the
 * no-argument function.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import app.streaming.StreamService;

public final class VpnRepositoryProvider extends Lambda implements Function0 {
    public final PSVpnRequest request;

    public VpnRepositoryProvider(PSVpnRequest request) {
        super(0);
        this.request = request;
    }

    @Override
    public final Object invoke() {
        KoinComponent host = this.request;
        // Scoped requests, meaning KoinScopeComponent instances, use their own scope, and all
        // others use the root scope. Koin throws if StreamService cannot be resolved.
        Object resolved = host instanceof KoinScopeComponent
                ? ((KoinScopeComponent) host).getScope().get(Reflection.getOrCreateKotlinClass(StreamService.class), null, null)
                : host.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(StreamService.class), null, null);
        return (StreamService) resolved;
    }
}
