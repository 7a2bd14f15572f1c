package com.dorvobex.purplesdk.sdkrequest.requests;

import com.dorvobex.purplesdk.sdkmodels.entity_models.SeriesModel;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import lp.y2_2;

import mq.l0_2;
import mq.n0_2;

/**
 * Passes the actor's series list to the actors-series listener as it is. An empty list is
 * forwarded too and is not treated as an error.
 */
public final class ActorsSeriesListHandler extends n0_2 implements Function1 {
    public final PSFetchDataRequest this$0;

    public ActorsSeriesListHandler(PSFetchDataRequest pSFetchDataRequest) {
        super(1);
        this.this$0 = pSFetchDataRequest;
    }

    @Override
    public final Object invoke(Object obj) {
        ArrayList list = (ArrayList) obj;
        l0_2.p(list, "list");
        Function1<ArrayList<SeriesModel>, y2_2> function1 = this.this$0.getHActorsSeriesListener();
        if (function1 != null) {
            function1.invoke(list);
        }
        return y2_2.a;
    }
}
