/*
 * Starts the IP lookup step of login. Given a device code and an app name, it issues a GET to the
 * IP lookup host. The reply goes to a PSLoginRequest$init$6$1 callback that carries the request,
 * the login settings and both strings.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import config.LoginSettings;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceCodeIpLookup extends Lambda implements Function2 {
    public final PSLoginRequest request;
    public final LoginSettings loginParams;

    public DeviceCodeIpLookup(PSLoginRequest request, LoginSettings params) {
        super(2);
        this.request = request;
        this.loginParams = params;
    }

    @Override
    public final Object invoke(Object deviceCode, Object appName) {
        String deviceCode2 = (String) deviceCode;
        String appName2 = (String) appName;
        // A null device code or app name throws here, before the GET is issued.
        Intrinsics.checkNotNullParameter(deviceCode2, "deviceCode");
        Intrinsics.checkNotNullParameter(appName2, "appName");
        this.request.getPsApiRepository().get(
            7,
            com.dorvobex.purplesdk.sdkexts.PSHosts.getIpLookupUrl(),
            new PSLoginRequest$init$6$1(this.request, this.loginParams, deviceCode2, appName2)
        );
        return Unit.INSTANCE;
    }
}
