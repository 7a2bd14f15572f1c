/*
 * Resolves the StreamService used by a PSFetchDataRequest from Koin, returning it each time the
 * no-argument function runs.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import app.streaming.StreamService;

public final class FetchDataRepositoryProvider extends Lambda implements Function0 {
    public final PSFetchDataRequest request;

    public FetchDataRepositoryProvider(PSFetchDataRequest req) {
        super(0);
        this.request = req;
    }

    @Override
    public final Object invoke() {
        KoinComponent host = this.request;
        // A request that is a KoinScopeComponent is served from its own scope, and any other
        // request from the root scope. Koin throws rather than returning null when StreamService
        // has no definition.
        Object resolved = host instanceof KoinScopeComponent
                ? ((KoinScopeComponent) host).getScope().get(Reflection.getOrCreateKotlinClass(StreamService.class), null, null)
                : host.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(StreamService.class), null, null);
        return (StreamService) resolved;
    }
}
