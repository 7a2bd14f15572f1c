/*
 * Handles an integer login result. A value of -1 means success: the login type is tracked through
 * the EventTracker and success code 2 is reported. Any other value goes with the error listener to
 * ErrorNotifier.notifyError.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import com.dorvobex.purplesdk.sdknums.PSLoginType;

import core.EventTracker;
import config.LoginSettings;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class LoginResultHandler extends Lambda implements Function1 {
    public final PSLoginRequest request;
    public final LoginSettings loginParams;

    public LoginResultHandler(PSLoginRequest parent, LoginSettings settings) {
        super(1);
        this.request = parent;
        this.loginParams = settings;
    }

    @Override
    public final Object invoke(Object rawCode) {
        int resultCode = ((Number) rawCode).intValue();
        // For example, a result of 5 skips tracking and passes 5 together with the error listener
        // to ErrorNotifier.notifyError.
        if (resultCode == -1) {
            PSLoginRequest ctx = this.request;
            LoginSettings settings = this.loginParams;
            EventTracker tracker = ctx.getPsCountlyEvent();
            PSLoginType loginType = settings.loginType;
            // name() gives the enum constant's declared name. A missing type is still tracked,
            // with null.
            tracker.track(loginType != null ? loginType.name() : null);
            Function1 listener = ctx.hSuccessListener;
            if (listener != null) listener.invoke(2);
        } else {
            Function1 errListener = this.request.hErrorListener;
            if (errListener != null) ErrorNotifier.notifyError(null, resultCode, errListener);
        }
        return Unit.INSTANCE;
    }
}
