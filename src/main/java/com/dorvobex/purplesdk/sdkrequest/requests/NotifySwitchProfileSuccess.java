/*
 * No-argument callback that sends 5 to the success listener of the owning PSSwitchProfileRequest;
 * the listener is read when it runs, and nothing happens when it is null.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class NotifySwitchProfileSuccess extends Lambda implements Function0 {
    public final PSSwitchProfileRequest this$0;

    public NotifySwitchProfileSuccess(PSSwitchProfileRequest psSwitchProfileRequest) {
        super(0);
        this.this$0 = psSwitchProfileRequest;
    }

    @Override
    public final Object invoke() {
        Function1 function1 = this.this$0.hSuccessListener;
        if (function1 != null) {
            function1.invoke(5);
        }

        return Unit.INSTANCE;
    }
}
