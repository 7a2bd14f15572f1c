/*
 * Hands a fetched series list to the actor-series listener of the owning PSFetchDataRequest. The
 * listener is read on each call, so one set after this handler was built is still used, and with
 * no listener the list is dropped.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActorsSeriesListHandler extends Lambda implements Function1 {
    public final PSFetchDataRequest this$0;

    public ActorsSeriesListHandler(PSFetchDataRequest pSFetchDataRequest) {
        super(1);
        this.this$0 = pSFetchDataRequest;
    }

    @Override
    public final Object invoke(Object obj) {
        ArrayList list = (ArrayList) obj;
        // A null list throws here, before any listener is looked up.
        Intrinsics.checkNotNullParameter(list, "list");
        Function1<ArrayList<SeriesModel>, Unit> function1 = this.this$0.getHActorsSeriesListener();
        if (function1 != null) {
            function1.invoke(list);
        }
        return Unit.INSTANCE;
    }
}
