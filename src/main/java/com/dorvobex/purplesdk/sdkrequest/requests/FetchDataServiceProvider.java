package com.dorvobex.purplesdk.sdkrequest.requests;

import fx.KoinComponent;
import fx.KoinScopeComponent;

import k.DeviceUtils;

import lq.Function0;

import mq.Lambda;
import mq.Reflection;

/**
 * Resolves DeviceUtils for a fetch request from Koin.
 */
public final class FetchDataServiceProvider extends Lambda implements Function0 {
    public final PSFetchDataRequest request;

    public FetchDataServiceProvider(PSFetchDataRequest r) {
        super(0);
        this.request = r;
    }

    @Override
    public final Object invoke() {
        KoinComponent host = this.request;
        // Looks in the request's own scope if it has one, otherwise in the root scope.
        Object resolved = host instanceof KoinScopeComponent
                ? ((KoinScopeComponent) host).getScope().get(Reflection.getOrCreateKotlinClass(DeviceUtils.class), null, null)
                : host.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(DeviceUtils.class), null, null);
        return (DeviceUtils) resolved;
    }
}
