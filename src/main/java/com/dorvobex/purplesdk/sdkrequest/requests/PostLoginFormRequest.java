/*
 * Three-argument callback that posts userid and pwd as a multipart form to the given url. It adds
 * headers built from the same url, id and pin by PSAPIExtKt.buildAuthHeaders. The reply goes to
 * PSLoginRequest$init$14$1 with the captured connection settings, and the repository is taken from
 * the owning request each time it runs.
 */
package com.dorvobex.purplesdk.sdkrequest.requests;

import com.dorvobex.purplesdk.sdkexts.PSAPIExtKt;

import config.LoginSettings;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import okhttp3.MultipartBody;

import app.streaming.StreamService;

public final class PostLoginFormRequest extends Lambda implements Function3 {
    public final PSLoginRequest this$0;
    public final LoginSettings $connectionData;

    public PostLoginFormRequest(PSLoginRequest pSLoginRequest, LoginSettings connectionData) {
        super(3);
        this.this$0 = pSLoginRequest;
        this.$connectionData = connectionData;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        String url = (String) obj;
        String id = (String) obj2;
        String pin = (String) obj3;
        // Any null argument throws before a request is built.
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(pin, "pin");
        StreamService apiRepository = this.this$0.getPsApiRepository();
        LoginSettings connectionData = this.$connectionData;
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(pin, "pin");
        // The url comes from the caller, not from psData, so the same callback can post to any
        // endpoint it is given.
        apiRepository.postForm(url, new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("userid", id).addFormDataPart("pwd", pin).build(), PSAPIExtKt.buildAuthHeaders(url, id, pin), new PSLoginRequest$init$14$1(this.this$0, connectionData));
        return Unit.INSTANCE;
    }
}
