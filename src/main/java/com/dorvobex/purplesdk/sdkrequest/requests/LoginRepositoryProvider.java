/*
 * Resolves the StreamService for a PSLoginRequest from Koin, and repeats the lookup on every
 * invocation of the no-argument function.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import app.streaming.StreamService;

public final class LoginRepositoryProvider extends Lambda implements Function0 {
    public final PSLoginRequest request;

    public LoginRepositoryProvider(PSLoginRequest req) {
        super(0);
        this.request = req;
    }

    @Override
    public final Object invoke() {
        KoinComponent host = this.request;
        // The request's own scope answers when it is a KoinScopeComponent, and the root scope
        // answers otherwise. Null qualifier and parameters pick the default definition.
        Object resolved = host instanceof KoinScopeComponent
                ? ((KoinScopeComponent) host).getScope().get(Reflection.getOrCreateKotlinClass(StreamService.class), null, null)
                : host.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(StreamService.class), null, null);
        return (StreamService) resolved;
    }
}
