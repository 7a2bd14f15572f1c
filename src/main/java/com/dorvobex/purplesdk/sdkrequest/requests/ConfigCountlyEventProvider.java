package com.dorvobex.purplesdk.sdkrequest.requests;

import fx.KoinComponent;
import fx.KoinScopeComponent;

import k.EventTracker;

import lq.Function0;

import mq.Lambda;
import mq.Reflection;

/**
 * Resolves the EventTracker for a config request from Koin.
 */
public final class ConfigCountlyEventProvider extends Lambda implements Function0 {
    public final PSConfigRequest request;

    public ConfigCountlyEventProvider(PSConfigRequest request) {
        super(0);
        this.request = request;
    }

    @Override
    public final Object invoke() {
        KoinComponent host = this.request;
        // A scoped request resolves in its own scope. Any other request falls back to the root
        // scope of its Koin instance.
        Object tracker = host instanceof KoinScopeComponent
                ? ((KoinScopeComponent) host).getScope().get(Reflection.getOrCreateKotlinClass(EventTracker.class), null, null)
                : host.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(EventTracker.class), null, null);
        return (EventTracker) tracker;
    }
}
