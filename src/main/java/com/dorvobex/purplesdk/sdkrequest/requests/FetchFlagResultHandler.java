/*
 * Maps a Boolean result onto the listeners of a PSFetchDataRequest. True yields success code 3,
 * and false hands error code 24 with the error listener to ErrorNotifier.notifyError.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import com.dorvobex.purplesdk.sdkmodels.PSError;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class FetchFlagResultHandler extends Lambda implements Function1 {
    public final PSFetchDataRequest request;

    public FetchFlagResultHandler(PSFetchDataRequest r) {
        super(1);
        request = r;
    }

    @Override
    public final Object invoke(Object flag) {
        // Each branch checks its own listener for null, so an unset listener silently drops that
        // outcome.
        if (((Boolean) flag).booleanValue()) {
            Function1<Integer, Unit> success = request.getHSuccessListener();
            if (success != null) {
                success.invoke(3);
            }
        } else {
            Function1<PSError, Unit> error = request.getHErrorListener();
            if (error != null) {
                ErrorNotifier.notifyError(null, 24, error);
            }
        }
        return Unit.INSTANCE;
    }
}
