/*
 * Forwards a TmdbModel to the hTmdbListener of the PSFetchDataRequest it holds, if that listener
 * is set.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import com.dorvobex.purplesdk.sdkmodels.tmdb_models.TmdbModel;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class TmdbResultForwarder extends Lambda implements Function1 {
    public final PSFetchDataRequest request;

    public TmdbResultForwarder(PSFetchDataRequest request) {
        super(1);
        this.request = request;
    }

    @Override
    public final Object invoke(Object model) {
        TmdbModel tmdb = (TmdbModel) model;
        // A null model throws NullPointerException here. When no listener is set, the model is
        // dropped and Unit is returned.
        Intrinsics.checkNotNullParameter(tmdb, "it");
        Function1 listener = this.request.hTmdbListener;
        if (listener != null) {
            listener.invoke(tmdb);
        }
        return Unit.INSTANCE;
    }
}
