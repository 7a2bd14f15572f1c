/*
 * Posts a code as a multipart form to a caller-given URL during login. The response goes to a
 * PSLoginRequest$init$16$1 callback built from the request and the login settings.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import config.LoginSettings;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import okhttp3.MultipartBody;
import kotlin.jvm.internal.Intrinsics;

public final class LoginCodeUploader extends Lambda implements Function2 {
    public final PSLoginRequest request;
    public final LoginSettings loginParams;

    public LoginCodeUploader(PSLoginRequest request, LoginSettings params) {
        super(2);
        this.request = request;
        this.loginParams = params;
    }

    @Override
    public final Object invoke(Object endpoint, Object code) {
        String endpoint2 = (String) endpoint;
        String code2 = (String) code;
        // A null URL or code throws NullPointerException before the form body is built.
        Intrinsics.checkNotNullParameter(endpoint2, "url");
        Intrinsics.checkNotNullParameter(code2, "code");
        // The form holds a single part named "code", and null is passed as the third argument of
        // post.
        this.request.getPsApiRepository().post(
            endpoint2,
            new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("code", code2)
                .build(),
            null,
            new PSLoginRequest$init$16$1(this.request, this.loginParams)
        );
        return Unit.INSTANCE;
    }
}
