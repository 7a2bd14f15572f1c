/*
 * Handles the integer result of a login that carries a DnsModel. The value -1 means success, and
 * any other value is passed to ErrorNotifier as the error code. The constructor takes the settings
 * before the model, while the fields list the model first.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import com.alletec.player.models.DnsModel;

import core.EventTracker;
import config.LoginSettings;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class LoginDnsResultHandler extends Lambda implements Function1 {
    public final PSLoginRequest this$0;
    public final DnsModel $dnsModel;
    public final LoginSettings $loginData;

    public LoginDnsResultHandler(PSLoginRequest pSLoginRequest, LoginSettings connectionData, DnsModel dnsModel) {
        super(1);
        this.this$0 = pSLoginRequest;
        this.$dnsModel = dnsModel;
        this.$loginData = connectionData;
    }

    @Override
    public final Object invoke(Object obj) {
        EventTracker psCountlyEvent;
        int intValue = ((Number) obj).intValue();
        // Example: -1 applies the DNS, tracks the event and calls success(2); 7 leads to
        // report(null, 7, listener).
        if (intValue == -1) {
            // DNS is applied before the tracking and success calls, so a success listener already
            // sees the new DNS in place.
            this.this$0.applyModuleDnsFromModel(this.$dnsModel);
            PSLoginRequest pSLoginRequest = this.this$0;
            LoginSettings loginSettings = this.$loginData;
            psCountlyEvent = pSLoginRequest.getPsCountlyEvent();
            // Tracks the enum name of the login type, or null when loginType is unset.
            psCountlyEvent.track(loginSettings.loginType != null ? loginSettings.loginType.name() : null);
            Function1 function1 = pSLoginRequest.hSuccessListener;
            if (function1 != null) {
                function1.invoke(2);
            }
        } else {
            Function1 function12 = this.this$0.hErrorListener;
            if (function12 != null) {
                ErrorNotifier.report(null, intValue, function12);
            }
        }
        return Unit.INSTANCE;
    }
}
