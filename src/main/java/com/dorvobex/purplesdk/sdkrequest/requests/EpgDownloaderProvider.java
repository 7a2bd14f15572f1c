/*
 * Provides a PSEpgDownloaderParser to the PSFetchDataRequest it holds by resolving it from Koin on
 * each call to the no-argument function.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import com.dorvobex.purplesdk.sdkparse.PSEpgDownloaderParser;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class EpgDownloaderProvider extends Lambda implements Function0 {
    public final PSFetchDataRequest request;

    public EpgDownloaderProvider(PSFetchDataRequest request) {
        super(0);
        this.request = request;
    }

    @Override
    public final Object invoke() {
        KoinComponent host = this.request;
        // The lookup is scoped when the request implements KoinScopeComponent, and otherwise uses
        // the root scope. With no qualifier and no parameters, Koin returns the plain definition
        // or throws if none exists.
        Object resolved = host instanceof KoinScopeComponent
                ? ((KoinScopeComponent) host).getScope().get(Reflection.getOrCreateKotlinClass(PSEpgDownloaderParser.class), null, null)
                : host.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(PSEpgDownloaderParser.class), null, null);
        return (PSEpgDownloaderParser) resolved;
    }
}
