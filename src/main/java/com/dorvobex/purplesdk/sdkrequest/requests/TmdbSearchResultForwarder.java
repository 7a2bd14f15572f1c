/*
 * Passes a SearchTmdbModel on to the hTmdbSearchListener of the PSFetchDataRequest it holds,
 * whenever that listener is present.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import com.dorvobex.purplesdk.sdkmodels.search_tmdb.SearchTmdbModel;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class TmdbSearchResultForwarder extends Lambda implements Function1 {
    public final PSFetchDataRequest request;

    public TmdbSearchResultForwarder(PSFetchDataRequest request) {
        super(1);
        this.request = request;
    }

    @Override
    public final Object invoke(Object model) {
        SearchTmdbModel tmdb = (SearchTmdbModel) model;
        // A null model fails this check. A model that arrives with no listener set is not kept
        // anywhere.
        Intrinsics.checkNotNullParameter(tmdb, "it");
        Function1 listener = this.request.hTmdbSearchListener;
        if (listener != null) {
            listener.invoke(tmdb);
        }
        return Unit.INSTANCE;
    }
}
