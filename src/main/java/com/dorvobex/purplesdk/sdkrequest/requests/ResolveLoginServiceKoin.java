/*
 * Lazily resolves a ContentRepository for the owning PSLoginRequest through Koin, picking the
 * component's own scope or the root scope depending on its type.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import org.koin.core.component.KoinScopeComponent;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import app.vod.ContentRepository;
import org.koin.core.component.KoinComponent;

public final class ResolveLoginServiceKoin extends Lambda implements Function0 {
    public final PSLoginRequest this$0;

    public ResolveLoginServiceKoin(PSLoginRequest psLoginRequest) {
        super(0);
        this.this$0 = psLoginRequest;
    }

    /**
     * Same two-path lookup, here for the login's ContentRepository (psAuthData). The result is fetched again on every invoke
     * rather than held.
     */
    @Override
    public final Object invoke() {
        KoinComponent component = this.this$0;
        // No qualifier or parameters are given, so only the unnamed ContentRepository definition
        // matches, and Koin throws when it is missing.
        return (ContentRepository) (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope().get(Reflection.getOrCreateKotlinClass(ContentRepository.class), null, null) : component.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(ContentRepository.class), null, null));
    }
}
