/*
 * Handles an integer login result. Code 1 records the login type with the request's EventTracker
 * and then reports success code 4. Any other code is passed with the error listener to
 * ErrorNotifier.notifyError.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import com.dorvobex.purplesdk.sdknums.PSLoginType;

import core.EventTracker;
import config.LoginSettings;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class LoginEventResultHandler extends Lambda implements Function1 {
    public final PSLoginRequest request;
    public final LoginSettings loginParams;

    public LoginEventResultHandler(PSLoginRequest parent, LoginSettings settings) {
        super(1);
        this.request = parent;
        this.loginParams = settings;
    }

    @Override
    public final Object invoke(Object rawCode) {
        // Any Number is accepted. intValue narrows it, so a Long outside int range wraps before it
        // is compared with 1.
        int resultCode = ((Number) rawCode).intValue();
        if (resultCode == 1) {
            PSLoginRequest ctx = this.request;
            LoginSettings settings = this.loginParams;
            EventTracker tracker = ctx.getPsCountlyEvent();
            PSLoginType loginType = settings.loginType;
            // A null login type still calls track, just with null in place of the enum name.
            tracker.track(loginType != null ? loginType.name() : null);
            Function1 listener = ctx.hSuccessListener;
            // Tracking happens before the success listener runs, so it is recorded even when no
            // listener is set.
            if (listener != null) listener.invoke(4);
        } else {
            Function1 errListener = this.request.hErrorListener;
            if (errListener != null) ErrorNotifier.notifyError(null, resultCode, errListener);
        }
        return Unit.INSTANCE;
    }
}
