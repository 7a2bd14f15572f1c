/*
 * Asks Koin for a DeviceUtils instance on behalf of the PSFetchDataRequest it holds, each time the
 * no-argument function is invoked.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

import util.DeviceUtils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class FetchDataServiceProvider extends Lambda implements Function0 {
    public final PSFetchDataRequest request;

    public FetchDataServiceProvider(PSFetchDataRequest r) {
        super(0);
        this.request = r;
    }

    @Override
    public final Object invoke() {
        KoinComponent host = this.request;
        // The request's own scope is used if it is a KoinScopeComponent, and the Koin root scope
        // otherwise. Both the qualifier and the parameters are left null.
        Object resolved = host instanceof KoinScopeComponent
                ? ((KoinScopeComponent) host).getScope().get(Reflection.getOrCreateKotlinClass(DeviceUtils.class), null, null)
                : host.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(DeviceUtils.class), null, null);
        return (DeviceUtils) resolved;
    }
}
