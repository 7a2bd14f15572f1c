/*
 * Checks an integer result code for the owning PSFetchDataRequest: only 111232 counts as success
 * and sends 3 to the success listener. Every other value reports error code 24, and a missing
 * listener drops the result.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import com.dorvobex.purplesdk.sdkmodels.PSError;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class FetchCodeResultHandler extends Lambda implements Function1 {
    public final PSFetchDataRequest this$0;

    public FetchCodeResultHandler(PSFetchDataRequest pSFetchDataRequest) {
        super(1);
        this.this$0 = pSFetchDataRequest;
    }

    @Override
    public final Object invoke(Object obj) {
        // Example: 111232 gives success(3); 200 or 0 gives error 24. intValue truncates, so a Long
        // outside the int range can wrap.
        if (((Number) obj).intValue() == 111232) {
            Function1<Integer, Unit> f = this.this$0.getHSuccessListener();
            if (f != null) {
                f.invoke(3);
            }
        } else {
            Function1<PSError, Unit> function1 = this.this$0.getHErrorListener();
            if (function1 != null) {
                ErrorNotifier.report(null, 24, function1);
            }
        }
        return Unit.INSTANCE;
    }
}
