/*
 * Passes an OMDB search result to the request's hOmdbSearchListener, read on each call; when that
 * listener is null the result is dropped.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import com.dorvobex.purplesdk.sdkmodels.SearchOMDBModel;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OmdbSearchHandler extends Lambda implements Function1 {
    public final PSFetchDataRequest this$0;

    public OmdbSearchHandler(PSFetchDataRequest pSFetchDataRequest) {
        super(1);
        this.this$0 = pSFetchDataRequest;
    }

    @Override
    public final Object invoke(Object obj) {
        SearchOMDBModel it = (SearchOMDBModel) obj;
        // A null result throws here, before the listener is read.
        Intrinsics.checkNotNullParameter(it, "it");
        Function1 function1 = this.this$0.hOmdbSearchListener;
        if (function1 != null) {
            function1.invoke(it);
        }
        return Unit.INSTANCE;
    }
}
