/*
 * Lets the owning PSParseDataRequest obtain its ContentRepository from Koin, picking the
 * component's own scope when it has one and the root scope otherwise.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import org.koin.core.component.KoinScopeComponent;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import app.vod.ContentRepository;
import org.koin.core.component.KoinComponent;

public final class ResolveParseDataServiceKoin extends Lambda implements Function0 {
    public final PSParseDataRequest this$0;

    public ResolveParseDataServiceKoin(PSParseDataRequest psParseDataRequest) {
        super(0);
        this.this$0 = psParseDataRequest;
    }

    /**
     * Resolves ContentRepository on each call, through getScope() when this$0 is a KoinScopeComponent and through
     * getKoin() otherwise.
     */
    @Override
    public final Object invoke() {
        KoinComponent component = this.this$0;
        // Both null arguments select the unqualified definition with no parameters, and Koin
        // throws if that definition is absent.
        return (ContentRepository) (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope().get(Reflection.getOrCreateKotlinClass(ContentRepository.class), null, null) : component.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(ContentRepository.class), null, null));
    }
}
