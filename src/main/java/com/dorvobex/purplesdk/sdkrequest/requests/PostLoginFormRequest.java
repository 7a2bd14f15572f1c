package com.dorvobex.purplesdk.sdkrequest.requests;

import com.dorvobex.purplesdk.sdkexts.PSAPIExtKt;

import core.LoginSettings;

import lp.y2_2;

import lq.o_2;

import mq.l0_2;
import mq.n0_2;

import okhttp3.MultipartBody;

import app.streaming.StreamService;

/**
 * Posts login credentials as a multipart form to the given url. The response goes to
 * PSLoginRequest$init$14$1 along with the captured connection data.
 */
public final class PostLoginFormRequest extends n0_2 implements o_2 {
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
        l0_2.p(url, "url");
        l0_2.p(id, "id");
        l0_2.p(pin, "pin");
        StreamService apiRepository = this.this$0.getPsApiRepository();
        LoginSettings connectionData = this.$connectionData;
        l0_2.p(id, "id");
        l0_2.p(pin, "pin");
        // The field names userid and pwd go on the wire as written. The same id and pin are sent
        // both in the form body and through buildAuthHeaders.
        apiRepository.postForm(url, new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("userid", id).addFormDataPart("pwd", pin).build(), PSAPIExtKt.buildAuthHeaders(url, id, pin), new PSLoginRequest$init$14$1(this.this$0, connectionData));
        return y2_2.a;
    }
}
