package com.dorvobex.purplesdk.sdkrequest.requests;

import com.dorvobex.purplesdk.sdkmodels.PSError;

import kotlin.jvm.functions.Function1;

import lp.y2_2;

import mq.n0_2;

/**
 * Same mapping as FetchBooleanResultHandler: true reports success 3, false reports error 24. A
 * missing listener drops the outcome on either branch.
 */
public final class FetchBooleanErrorHandler extends n0_2 implements Function1 {
    public final PSFetchDataRequest this$0;

    public FetchBooleanErrorHandler(PSFetchDataRequest pSFetchDataRequest) {
        super(1);
        this.this$0 = pSFetchDataRequest;
    }

    @Override
    public final Object invoke(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            Function1<Integer, y2_2> f = this.this$0.getHSuccessListener();
            if (f != null) {
                f.invoke(3);
            }
        } else {
            Function1<PSError, y2_2> function1 = this.this$0.getHErrorListener();
            if (function1 != null) {
                ErrorNotifier.report(null, 24, function1);
            }
        }
        return y2_2.a;
    }
}
