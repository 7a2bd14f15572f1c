/*
 * Passes a TMDB actor search result to the request's hTmdbActorSearchListener, which is read on
 * each call; a null listener means the result is dropped.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import com.dorvobex.purplesdk.sdkmodels.search_tmdb.SearchActorTmdbModel;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TmdbActorSearchHandler extends Lambda implements Function1 {
    public final PSFetchDataRequest this$0;

    public TmdbActorSearchHandler(PSFetchDataRequest pSFetchDataRequest) {
        super(1);
        this.this$0 = pSFetchDataRequest;
    }

    @Override
    public final Object invoke(Object obj) {
        SearchActorTmdbModel actorTMDBModel = (SearchActorTmdbModel) obj;
        // A null result throws here, before the listener is looked up.
        Intrinsics.checkNotNullParameter(actorTMDBModel, "it");
        Function1 function1 = this.this$0.hTmdbActorSearchListener;
        if (function1 != null) {
            function1.invoke(actorTMDBModel);
        }
        return Unit.INSTANCE;
    }
}
