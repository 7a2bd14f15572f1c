/*
 * Looks up an EventTracker in Koin for the PSConfigRequest it holds, and does so again on every
 * call to the no-argument invoke.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

import core.EventTracker;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ConfigCountlyEventProvider extends Lambda implements Function0 {
    public final PSConfigRequest request;

    public ConfigCountlyEventProvider(PSConfigRequest request) {
        super(0);
        this.request = request;
    }

    @Override
    public final Object invoke() {
        KoinComponent host = this.request;
        // The request's own scope answers when the request is a KoinScopeComponent, and the root
        // scope answers otherwise. The two null arguments select the unqualified definition with
        // no parameters.
        Object tracker = host instanceof KoinScopeComponent
                ? ((KoinScopeComponent) host).getScope().get(Reflection.getOrCreateKotlinClass(EventTracker.class), null, null)
                : host.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(EventTracker.class), null, null);
        return (EventTracker) tracker;
    }
}
