/*
 * Uploads QR data as a multipart form to a given URL during login. The reply is routed to a
 * PSLoginRequest$init$20$1 callback that holds the request and its login settings.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import config.LoginSettings;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import okhttp3.MultipartBody;
import kotlin.jvm.internal.Intrinsics;

public final class LoginQrCodeUploader extends Lambda implements Function2 {
    public final PSLoginRequest request;
    public final LoginSettings loginParams;

    public LoginQrCodeUploader(PSLoginRequest request, LoginSettings params) {
        super(2);
        this.request = request;
        this.loginParams = params;
    }

    @Override
    public final Object invoke(Object endpoint, Object qrData) {
        String endpoint2 = (String) endpoint;
        String qrData2 = (String) qrData;
        // A null URL or null QR data throws NullPointerException before anything is posted.
        Intrinsics.checkNotNullParameter(endpoint2, "url");
        Intrinsics.checkNotNullParameter(qrData2, "code");
        // The QR data travels as the only form part, under the field name "code", and the third
        // argument of post is null.
        this.request.getPsApiRepository().post(
            endpoint2,
            new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("code", qrData2)
                .build(),
            null,
            new PSLoginRequest$init$20$1(this.request, this.loginParams)
        );
        return Unit.INSTANCE;
    }
}
