/*
 * Resolves a ContentRepository through Koin for the PSAuthRequest it holds, and hands it back as
 * the result of a no-argument Kotlin function.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import app.vod.ContentRepository;

public final class AuthServiceProvider extends Lambda implements Function0 {
    public final PSAuthRequest request;

    public AuthServiceProvider(PSAuthRequest request) {
        super(0);
        this.request = request;
    }

    @Override
    public final Object invoke() {
        KoinComponent host = this.request;
        // If the request is also a KoinScopeComponent, the lookup uses the request's own scope.
        // Otherwise it goes to the root scope of the request's Koin instance. No qualifier or
        // parameters are passed, and Koin throws rather than returning null when no definition
        // matches.
        Object resolved = host instanceof KoinScopeComponent
                ? ((KoinScopeComponent) host).getScope().get(Reflection.getOrCreateKotlinClass(ContentRepository.class), null, null)
                : host.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(ContentRepository.class), null, null);
        return (ContentRepository) resolved;
    }
}
