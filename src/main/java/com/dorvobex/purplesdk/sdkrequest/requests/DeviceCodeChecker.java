/*
 * Posts a device code and a MAC address to the CheckDeviceCode endpoint, acting as a
 * three-argument Kotlin function. The reply is left to a PSDeviceCodeRequest$checkDeviceCode$1$1
 * callback bound to the same request.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import com.dorvobex.purplesdk.sdkcore.PurpleSDK;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceCodeChecker extends Lambda implements Function3 {
    public final PSDeviceCodeRequest request;

    public DeviceCodeChecker(PSDeviceCodeRequest request) {
        super(3);
        this.request = request;
    }

    /**
     * Each argument is cast to String, so an argument of another type fails with
     * ClassCastException. The function always returns Unit.
     */
    @Override
    public final Object invoke(Object baseUrl, Object deviceCode, Object macAddress) {
        checkDeviceCode((String) baseUrl, (String) deviceCode, (String) macAddress);
        return Unit.INSTANCE;
    }

    public final void checkDeviceCode(String baseUrl, String deviceCode, String macAddress) {
        // These checks throw NullPointerException before any URL is built, so a null argument
        // never reaches the API call.
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(deviceCode, "deviceCode");
        Intrinsics.checkNotNullParameter(macAddress, "macAddress");
        // In dev mode baseUrl is ignored in favour of the backend host setting (PSHosts). Otherwise the path is
        // appended directly, so baseUrl is expected without a trailing slash: "x" gives
        // "x/api/CheckDeviceCode".
        String resolved = PurpleSDK.Companion.isDevMode()
                ? com.dorvobex.purplesdk.sdkexts.PSHosts.getBackendBaseUrl() + "/api/CheckDeviceCode"
                : baseUrl + "/api/CheckDeviceCode";
        // Both values are wrapped as text/plain bodies and sent verbatim, with no JSON or form
        // encoding around them.
        RequestBody payloadBody = RequestBody.Companion.create(deviceCode, MediaType.Companion.get("text/plain"));
        RequestBody macAddressBody = RequestBody.Companion.create(macAddress, MediaType.Companion.get("text/plain"));
        this.request.getPsApiRepository().postDeviceCode(resolved, payloadBody, macAddressBody, new PSDeviceCodeRequest$checkDeviceCode$1$1(this.request));
    }
}
