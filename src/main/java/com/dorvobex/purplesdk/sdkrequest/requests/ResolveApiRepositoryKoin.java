package com.dorvobex.purplesdk.sdkrequest.requests;

import org.koin.core.component.KoinScopeComponent;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import app.streaming.StreamService;
import org.koin.core.component.KoinComponent;

public final class ResolveApiRepositoryKoin extends Lambda implements Function0 {
    public final PSSwitchProfileRequest this$0;

    public ResolveApiRepositoryKoin(PSSwitchProfileRequest psSwitchProfileRequest) {
        super(0);
        this.this$0 = psSwitchProfileRequest;
    }

    /**
     * Looks up a StreamService on every call, through getScope() when this$0 is a KoinScopeComponent and through
     * getKoin() otherwise. Nothing is cached here.
     */
    @Override
    public final Object invoke() {
        KoinComponent component = this.this$0;
        return (StreamService) (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope().get(Reflection.getOrCreateKotlinClass(StreamService.class), null, null) : component.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(StreamService.class), null, null));
    }
}
