/*
 * Fetches an EventTracker from Koin for the PSLoginRequest it holds whenever the no-argument
 * function is called.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

import core.EventTracker;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class LoginCountlyEventProvider extends Lambda implements Function0 {
    public final PSLoginRequest request;

    public LoginCountlyEventProvider(PSLoginRequest parent) {
        super(0);
        this.request = parent;
    }

    @Override
    public final Object invoke() {
        KoinComponent host = this.request;
        // When the request is a KoinScopeComponent its own scope resolves the tracker, and
        // otherwise the root scope does. Koin throws if no EventTracker definition is registered.
        Object tracker = host instanceof KoinScopeComponent
                ? ((KoinScopeComponent) host).getScope().get(Reflection.getOrCreateKotlinClass(EventTracker.class), null, null)
                : host.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(EventTracker.class), null, null);
        return (EventTracker) tracker;
    }
}
